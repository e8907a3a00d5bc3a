package app.engine.handler

/**
 * A node that generates its value through an emitter; the *Node classes implement it.
 */
interface BaseFragment<T> {
	suspend fun generate(emitter: Emitter<Any?>): Any?
}
