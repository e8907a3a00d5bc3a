/*
 * Dispatcher over Any? holding a nullable target and optional child dispatcher array, Java-visible
 * fields.
 */
package app.engine.handler

class GolfDispatcher : Dispatcher<Any?> {
    @JvmField
    var target: Any? = null
    @JvmField
    var children: Array<Dispatcher<*>>? = null
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
