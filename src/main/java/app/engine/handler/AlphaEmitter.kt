/*
 * Implements Emitter for any nullable value through one suspending emit.
 */
package app.engine.handler

class AlphaEmitter : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
