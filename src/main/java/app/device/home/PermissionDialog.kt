/*
 * Shows the dialog_access_lock layout at 80% of the width with no header or footer. It reports
 * which button the user tapped through an OnPermissionListener, which is optional and must be set
 * before the tap.
 */
package app.device.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.common.prepareViewGroup
import app.widget.dialog.base.BaseDialog
import com.bs.remote.duoneng.R

class PermissionDialog(context: Context) : BaseDialog(context) {

    private val layoutId: Int = R.layout.dialog_access_lock

    private var appContext: Context? = context

    private var listener: OnPermissionListener? = null
    fun setListener(listener: OnPermissionListener?) {
        this.listener = listener
    }

    /**
     * The dialog's context is cast to Activity here, so building the dialog with a non-Activity
     * context throws ClassCastException when onCreate runs.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate() {

        (appContext as Activity).prepareViewGroup(
            findViewById<FrameLayout>(R.id.fy_permiss),
            1
        )

        // Each button calls its listener first and then dismisses the dialog; with no listener
        // set, a tap only closes it.
        findViewById<TextView>(R.id.bt_setting).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancel).setOnClickListener {
            listener?.cancel()
            dismiss()
        }
    }

    override fun getDialogWidthRatio(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getDialogHeaderView(): Nothing? {
        return null
    }

    override fun getDialogFooterView(): Nothing? {
        return null
    }

    interface OnPermissionListener {

        fun onConfirm()

        fun cancel()

    }

}
