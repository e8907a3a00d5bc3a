/*
 * Implements Emitter over Any?, accepting every action type through suspending emit.
 */
package app.engine.handler

class DeltaEmitter : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
