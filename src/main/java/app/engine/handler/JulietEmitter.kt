/*
 * Implements Emitter over Any? through a single suspending emit of actions.
 */
package app.engine.handler

class JulietEmitter : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
