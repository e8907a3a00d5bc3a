package app.gallery.adapter

import com.imagepicker.ui.WardrobeCategory
import kotlin.jvm.internal.Lambda

class ShowWardrobeDialogAction(
    private val fragment: DiscoverFragment,
    private val wardrobeBean: WardrobeCategory
) : Lambda<Unit>(0), () -> Unit {
    
    override fun invoke() {
        showDialog()
    }
    
    fun showDialog() {
        // One dialog is created and reused; the listener is replaced on every show so that delete
        // acts on this wardrobeBean.
        if (fragment.deleteDialog == null) {
            fragment.deleteDialog = DeleteDialog(fragment.requireActivity())
        }
        fragment.deleteDialog!!.setDeleteListener(WardrobeDeleteListener(fragment, wardrobeBean))
        fragment.deleteDialog!!.show()
    }
}
