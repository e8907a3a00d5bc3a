/*
 * Implements Dispatcher over Any?, its process suspending with an Any? emitter.
 */
package app.engine.handler

class LimaDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
