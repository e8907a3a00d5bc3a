/*
 * Dispatcher over Any? exposing a mutable nullable target and optional nested dispatchers as
 * fields.
 */
package app.engine.handler

class VictorDispatcher : Dispatcher<Any?> {
    @JvmField
    var target: Any? = null
    @JvmField
    var children: Array<Dispatcher<*>>? = null
    override suspend fun process(emitter: Emitter<in Any?>): Unit = TODO()
}
