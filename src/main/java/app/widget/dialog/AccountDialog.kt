/*
 * Builds a transparent-styled dialog from its layout and wires both buttons at construction.
 */
package app.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.bs.remote.duoneng.R

typealias UserInfo = AccountDialog

/** The user-agreement dialog: 撤销协议 dismisses it and tells the callback; 取消 only dismisses. */
class AccountDialog(activity: Activity) : Dialog(activity, R.style.dialog_trans) {
    interface AuthCallback {
        fun onRevoked()
    }

    private var callback: AuthCallback? = null

    init {
        setContentView(R.layout.dialog_mine_account)
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Dismisses before calling back, so the callback runs with the dialog already closed; with
        // no callback set, revoking only dismisses.
        findViewById<View>(R.id.tv_revoke).setOnClickListener {
            dismiss()
            callback?.onRevoked()
        }
    }

    fun setCallback(callback: AuthCallback) {
        this.callback = callback
    }
}
