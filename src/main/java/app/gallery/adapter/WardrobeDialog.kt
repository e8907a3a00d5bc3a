/*
 * Shows one stored photo: the name and image are filled once, at construction, from item, and the
 * delete button forwards to the callback registered with onResultAvailable.
 */
package app.gallery.adapter

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bs.remote.duoneng.R
import com.bumptech.glide.Glide
import com.imagepicker.ui.WardrobeBean

/** One stored photo with its tag; 删除 reports the result, 关闭 closes. */
class WardrobeDialog(activity: Activity, item: WardrobeBean) : Dialog(activity) {
    private var resultCallback: (() -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wardrobe_item)
        findViewById<TextView>(R.id.tv_wardrobe_dialog_name).text = item.name
        // Glide is bound to the activity, so the load follows that activity's lifecycle; a failed
        // load shows glide_error_img.
        Glide.with(activity).load(item.path).error(R.mipmap.glide_error_img)
            .into(findViewById<ImageView>(R.id.iv_wardrobe_dialog_image))
        // Delete leaves the dialog open and removes nothing itself; the callback's owner has to
        // delete the photo and dismiss.
        findViewById<TextView>(R.id.tv_wardrobe_dialog_delete).setOnClickListener { resultCallback?.invoke() }
        findViewById<TextView>(R.id.tv_wardrobe_dialog_close).setOnClickListener { dismiss() }
    }

    /**
     * Replaces any earlier callback; without one, delete does nothing.
     */
    fun onResultAvailable(callback: () -> Unit) {
        resultCallback = callback
    }
}
