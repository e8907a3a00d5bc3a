/*
 * Generic sink contract: one suspending emit that takes an action of T.
 */
package app.engine.handler

interface Emitter<T> { suspend fun emit(action: T) }
