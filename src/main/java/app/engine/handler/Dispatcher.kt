/*
 * Suspending contract: process feeds values into an emitter accepting T or supertypes.
 */
package app.engine.handler

interface Dispatcher<T> { suspend fun process(emitter: Emitter<in T>) }
