/*
 * Dispatcher over Any? with @JvmField target and nullable array of child dispatchers.
 */
package app.engine.handler

class XrayDispatcher : Dispatcher<Any?> {
    @JvmField
    var target: Any? = null
    @JvmField
    var children: Array<Dispatcher<*>>? = null
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
