package app.engine.handler

/**
 * emit suspends, so callers must run inside a coroutine or another suspend function.
 */
class PragmaNode : Emitter {
	override suspend fun emit(input: Any?): Any? {
		TODO()
	}
}
