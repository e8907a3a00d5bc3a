/*
 * Implements Dispatcher over Any?, handing the suspending process an Any? emitter.
 */
package app.engine.handler

class QuebecDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
