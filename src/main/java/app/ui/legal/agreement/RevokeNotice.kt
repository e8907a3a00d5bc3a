/*
 * Runs when the agreement is revoked: it shows a toast, then posts the fragment's exit runnable on
 * its handler after 3000 ms, matching the toast's three seconds.
 */
package app.ui.legal.agreement

import android.widget.Toast
import app.widget.dialog.AccountDialog

class RevokeNotice(private val fragment: MineFragment) : AccountDialog.AuthCallback {
    override fun onRevoked() {
        Toast.makeText(fragment.requireActivity(), "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
        fragment.handler.postDelayed(fragment.exitRunnable, 3000)
    }
}
