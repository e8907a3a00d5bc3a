package app.dialog

import android.content.Context
import android.widget.TextView
import app.widget.dialog.base.BaseDialog
import com.bs.remote.duoneng.R

/**
 * Tells why a permission is wanted (request code 1: files, otherwise the camera) before the
 * system asks; confirm goes on to the request, cancel only closes.
 */
class PermissionDialog(context: Context, private val requestCode: Int) : BaseDialog(context) {

    private var confirmListener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setConfirmListener(listener: OnConfirmListener) {
        confirmListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_app_permission

    override fun initView() {
        findViewById<TextView>(R.id.tv_permission_content).setText(
            if (requestCode == 1) R.string.permission_storage_reason else R.string.permission_camera_reason
        )
        findViewById<TextView>(R.id.tv_permission_confirm).setOnClickListener {
            dismiss()
            confirmListener?.onConfirm()
        }
        findViewById<TextView>(R.id.tv_permission_cancel).setOnClickListener { dismiss() }
    }
}
