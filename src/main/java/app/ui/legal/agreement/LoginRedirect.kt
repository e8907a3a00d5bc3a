/*
 * Opens the login screen for a result with request code 100 only when the user is not logged in;
 * otherwise it does nothing.
 */
package app.ui.legal.agreement

import android.content.Intent
import app.common.isLoggedIn
import com.app.client.login.LoginActivity

class LoginRedirect(private val fragment: MineFragment) : Function0<Unit> {
    override fun invoke() {
        if (!isLoggedIn()) {
            fragment.startActivityForResult(Intent(fragment.requireActivity(), LoginActivity::class.java),100)

        }
    }
}
