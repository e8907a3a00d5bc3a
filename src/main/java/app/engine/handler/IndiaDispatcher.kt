/*
 * Implements Dispatcher over Any?; process gets an emitter accepting any value.
 */
package app.engine.handler

class IndiaDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
