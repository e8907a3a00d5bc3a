/*
 * Implements Dispatcher over Any?, passing work to an emitter of Any?.
 */
package app.engine.handler

class FoxtrotDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
