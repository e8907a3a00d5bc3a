/*
 * Implements Emitter over Any?, so its suspending emit accepts null too.
 */
package app.engine.handler

class HotelEmitter : Emitter<Any?> {
    override suspend fun emit(action: Any?): Unit = TODO()
}
