/*
 * A confirmation step for deleting a wardrobe photo: the owner sets one OnDeleteListener, and
 * confirm forwards to it.
 */
package app.gallery.adapter

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.TextView
import com.bs.remote.duoneng.R

/** Asks before a wardrobe photo is deleted; 删除 calls the listener, 取消 closes. */
class DeleteDialog(activity: Activity) : Dialog(activity) {

    interface OnDeleteListener {
        fun delete()
    }

    private var deleteListener: OnDeleteListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wardrobe_delete)
        // Confirm does not dismiss the dialog; closing it after the delete is left to the
        // listener.
        findViewById<TextView>(R.id.tv_delete_confirm).setOnClickListener { deleteListener?.delete() }
        findViewById<TextView>(R.id.tv_delete_cancel).setOnClickListener { dismiss() }
    }

    /**
     * A later call replaces the earlier listener; with none set, confirm does nothing.
     */
    fun setDeleteListener(listener: OnDeleteListener) {
        deleteListener = listener
    }
}
