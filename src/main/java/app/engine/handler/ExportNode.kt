/*
 * Implements BaseFragment<Any?>, with a suspending generate that takes an Emitter<Any?> and
 * returns a nullable value.
 */
package app.engine.handler

class ExportNode : BaseFragment<Any?> {
	override suspend fun generate(emitter: Emitter<Any?>): Any? {
		TODO()
	}
}
