/*
 * Implements Emitter over Any? with a suspending emit taking any action.
 */
package app.engine.handler

class DiscoverFragment : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
