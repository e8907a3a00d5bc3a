/*
 * Implements Dispatcher over Any?, whose suspending process gets an Any? emitter.
 */
package app.engine.handler

class YankeeDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
