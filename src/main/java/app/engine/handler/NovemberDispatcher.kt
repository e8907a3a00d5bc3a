/*
 * Implements Dispatcher over Any?, whose process targets an emitter of Any?.
 */
package app.engine.handler

class NovemberDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
