/*
 * Implements Dispatcher over Any? with a suspending process over an emitter.
 */
package app.engine.handler

class PapaDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
