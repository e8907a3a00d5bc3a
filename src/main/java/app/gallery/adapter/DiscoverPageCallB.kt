/*
 * Wraps a DiscoverFragment as a no-argument function; each invoke calls its handleSecondaryAction.
 */
package app.gallery.adapter

class DiscoverPageCallB(private val fragment: DiscoverFragment) : () -> Unit {
	override fun invoke() {
		fragment.handleSecondaryAction()
	}
}
