/*
 * Implements Dispatcher over Any?, processing into an emitter accepting any value.
 */
package app.engine.handler

class AmberDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
