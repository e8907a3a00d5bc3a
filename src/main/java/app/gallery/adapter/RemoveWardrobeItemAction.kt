package app.gallery.adapter

import kotlin.jvm.internal.Lambda

class RemoveWardrobeItemAction(
    private val fragment: DiscoverFragment,
    private val position: Int
) : Lambda<Unit>(0), () -> Unit {
    
    override fun invoke() {
        removeItemAt()
    }
    
    /**
     * position must be a valid index into currentWardrobeList. Its id is stored before the
     * selector is notified.
     */
    fun removeItemAt() {
        fragment.allItems = fragment.currentWardrobeList[position].id
        fragment.selector?.onItemRemoved(position)
    }
}
