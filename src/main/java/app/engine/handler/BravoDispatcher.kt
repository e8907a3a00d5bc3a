/*
 * Implements Dispatcher over Any?, whose suspending process receives an Any? emitter.
 */
package app.engine.handler

class BravoDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
