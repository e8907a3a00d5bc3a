/*
 * Implements Emitter over Any?, accepting nullable actions in its suspending emit.
 */
package app.engine.handler

class MikeEmitter : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
