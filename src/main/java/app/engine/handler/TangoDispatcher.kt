/*
 * Implements Dispatcher over Any?, processing through an emitter typed as Any?.
 */
package app.engine.handler

class TangoDispatcher : Dispatcher<Any?> {
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
