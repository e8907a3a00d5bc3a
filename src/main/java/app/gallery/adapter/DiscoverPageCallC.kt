/*
 * Wraps a DiscoverFragment as a no-argument function; each invoke calls its handleExtraAction.
 */
package app.gallery.adapter

class DiscoverPageCallC(private val fragment: DiscoverFragment) : () -> Unit {
	override fun invoke() {
		fragment.handleExtraAction()
	}
}
