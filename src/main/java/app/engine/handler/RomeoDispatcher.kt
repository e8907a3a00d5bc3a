/*
 * Implements Dispatcher over Any?; process takes an emitter accepting any action.
 */
package app.engine.handler

class RomeoDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
