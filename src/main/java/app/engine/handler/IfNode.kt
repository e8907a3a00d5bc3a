/*
 * Implements Emitter<Any?>. Its suspending emit takes any nullable action and returns nothing.
 */
package app.engine.handler

class IfNode : Emitter<Any?> {
	override suspend fun emit(action: Any?): Unit {
		TODO()
	}
}
