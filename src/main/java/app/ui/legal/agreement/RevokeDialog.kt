/*
 * Records an analytics event, then shows the fragment's cached AccountDialog, creating it on first
 * use.
 */
package app.ui.legal.agreement

import app.widget.dialog.AccountDialog
import com.umeng.analytics.MobclickAgent

class RevokeDialog(private val fragment: MineFragment) : Function0<Unit> {
    override fun invoke() {
        MobclickAgent.onEvent(fragment.requireActivity(), "cxxy")
        if (fragment.userInfo == null) {
            fragment.userInfo = AccountDialog(fragment.requireActivity())
        }
        // The callback is set on every show, so the reused dialog reports to a RevokeNotice for
        // this fragment.
        fragment.userInfo!!.setCallback(RevokeNotice(fragment))
        fragment.userInfo!!.show()
    }
}
