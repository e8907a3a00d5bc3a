/*
 * Wraps a DiscoverFragment as a no-argument function; each invoke calls its handlePrimaryAction.
 */
package app.gallery.adapter

class DiscoverPageCallA(private val fragment: DiscoverFragment) : () -> Unit {
	override fun invoke() {
		fragment.handlePrimaryAction()
	}
}
