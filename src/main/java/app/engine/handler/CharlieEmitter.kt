/*
 * Implements Emitter over Any?; its suspending emit takes any nullable action.
 */
package app.engine.handler

class CharlieEmitter : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
