/*
 * Implements Emitter<Any?> with a suspending emit, which must run inside a coroutine or another
 * suspend function.
 */
package app.engine.handler

class DeviceStorage : Emitter<Any?> {
	override suspend fun emit(action: Any?): Unit {
		TODO()
	}
}
