/*
 * Implements Emitter over Any?, its suspending emit accepting any nullable action.
 */
package app.engine.handler

class UniformEmitter : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
