/*
 * Three buttons map onto the two callback methods and a plain close; cancel tells the callback
 * nothing.
 */
package app.gallery.adapter

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.TextView
import com.bs.remote.duoneng.R

/** The photo source of the add flow: camera or gallery, told to the callback once the dialog closes. */
class PickerDialog(activity: Activity) : Dialog(activity) {

    interface OnClickCallback {
        fun onCameraClick()
        fun onGalleryClick()
    }

    private var callback: OnClickCallback? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wardrobe_picker)
        // dismiss runs before the callback, so any screen the callback opens starts with the
        // dialog already closed.
        findViewById<TextView>(R.id.tv_picker_camera).setOnClickListener { dismiss(); callback?.onCameraClick() }
        findViewById<TextView>(R.id.tv_picker_gallery).setOnClickListener { dismiss(); callback?.onGalleryClick() }
        findViewById<TextView>(R.id.tv_picker_cancel).setOnClickListener { dismiss() }
    }

    /**
     * Only one callback is kept and a later call replaces it; with none set, the choices just
     * close the dialog.
     */
    fun setCallback(callback: OnClickCallback) {
        this.callback = callback
    }
}
