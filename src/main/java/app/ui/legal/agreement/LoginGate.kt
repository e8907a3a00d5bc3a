/*
 * Toggles login state: a logged-in user is logged out by clearing the stored flags, otherwise the
 * login screen opens for a result.
 */
package app.ui.legal.agreement

import android.content.Intent
import app.common.isLoggedIn
import app.util.SpUtils
import com.app.client.login.LoginActivity

class LoginGate(private val fragment: MineFragment) : Function0<Unit> {
    override fun invoke() {
        if (isLoggedIn()) {
            // 已登录，执行注销
            SpUtils.put("is_login", false)
            SpUtils.put("login_token", "")
            SpUtils.put("login_phone", "")
            // Refresh only after all three values are written, so the views show the logged-out
            // state.
            fragment.refreshLoginViews()
        } else {
            // 跳转到登录页面
            fragment.startActivityForResult(Intent(fragment.requireActivity(), LoginActivity::class.java),100)

        }
    }
}
