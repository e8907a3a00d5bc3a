/*
 * Implements BaseFragment<Any?> through a suspending generate. It also holds a nullable descriptor
 * and a nullable array of child fragments as public fields.
 */
package app.engine.handler

class ClassRefNode : BaseFragment<Any?> {
	@JvmField
	var descriptor: u3b4u307fu3b4u307fu3b4u3b4u427.u307fu30a2u3b4u3b4u427u307fu307fu427u3b4u30a2.u307fu3b4u427u307fu3b4u30a2u30a2.u307fu30a2u3b4u3b4u427u307fu307fu427u3b4u30a2? = null

	/**
	 * Either the array itself or any of its entries can be null, so each level needs a null check.
	 */
	@JvmField
	var elements: Array<BaseFragment<Any?>?>? = null

	override suspend fun generate(emitter: Emitter<Any?>): Any? {
		TODO()
	}
}
