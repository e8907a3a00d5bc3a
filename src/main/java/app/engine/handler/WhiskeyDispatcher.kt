/*
 * Dispatcher over Any? carrying nullable target plus optional child dispatcher array, both fields
 * public.
 */
package app.engine.handler

class WhiskeyDispatcher : Dispatcher<Any?> {
    @JvmField
    var target: Any? = null
    @JvmField
    var children: Array<Dispatcher<*>>? = null
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
