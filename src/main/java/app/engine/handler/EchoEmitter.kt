/*
 * Implements Emitter over Any?, taking any nullable action in suspending emit.
 */
package app.engine.handler

class EchoEmitter : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
