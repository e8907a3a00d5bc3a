/*
 * Implements Emitter over Any?, so emit accepts any value including null.
 */
package app.engine.handler

class BronzeEmitter : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
