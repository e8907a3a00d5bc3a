/*
 * Implements Dispatcher over Any?; suspending process receives an emitter accepting anything.
 */
package app.engine.handler

class OscarDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
