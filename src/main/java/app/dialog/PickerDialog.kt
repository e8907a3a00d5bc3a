/*
 * Builds the denied-permission dialog from two overrides: getLayoutId picks the layout and
 * initView fills its texts and wires both buttons, and one OnClickListener, stored through
 * setConfirmListener, receives the outcome.
 */
package app.dialog

import android.content.Context
import android.widget.TextView
import app.widget.dialog.base.BaseDialog
import com.bs.remote.duoneng.R

/**
 * Shown when a permission was denied: offers the app's settings page (confirm) or gives up
 * (cancel).
 */
class PickerDialog(context: Context, private val requestCode: Int) : BaseDialog(context) {

    private var listener: OnClickListener? = null

    interface OnClickListener {
        fun onConfirm()
        fun cancel()
    }

    fun setConfirmListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Uses the same layout as PermissionDialog, so the same view ids are present and only the
     * texts differ.
     */
    override fun getLayoutId(): Int = R.layout.dialog_app_permission

    override fun initView() {
        // requestCode 1 picks the storage wording and any other value the camera wording, the same
        // rule PermissionDialog uses.
        findViewById<TextView>(R.id.tv_permission_content).setText(
            if (requestCode == 1) R.string.permission_storage_denied else R.string.permission_camera_denied
        )
        findViewById<TextView>(R.id.tv_permission_confirm).setText(R.string.permission_open_settings)
        findViewById<TextView>(R.id.tv_permission_confirm).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        // Unlike PermissionDialog, cancel is also reported to the listener; checkPermisssion
        // passes an empty cancel().
        findViewById<TextView>(R.id.tv_permission_cancel).setOnClickListener {
            dismiss()
            listener?.cancel()
        }
    }
}
