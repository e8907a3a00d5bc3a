/*
 * Implements Emitter over Any?; one suspending emit takes any nullable action.
 */
package app.engine.handler

class ZuluEmitter : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
