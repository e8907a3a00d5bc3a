/*
 * Defines one text-page screen driven by two resource ids and specialises it: each subclass passes
 * its title and body strings, and two of them override content to build the body when the page is
 * shown.
 */
package app.ui.legal.agreement

import android.view.View
import android.widget.TextView
import app.common.maskPhoneNumber
import app.util.SpUtils
import com.app.main.base.BaseActivity
import com.bs.remote.duoneng.R
import common.base.utils.WardrobeLeftAdapter

/** A page of text under a title with a back button. */
open class TextPageActivity(private val titleRes: Int, private val textRes: Int) : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_mine_page

    /**
     * Expects the layout to hold iv_back, tv_title and tv_content; the back button only finishes
     * this activity.
     */
    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(titleRes)
        findViewById<TextView>(R.id.tv_content).text = content()
    }

    /**
     * Subclasses override this to compose the body; the default is the textRes string as it is.
     */
    open fun content(): CharSequence = getString(textRes)
}

class AboutActivity : TextPageActivity(R.string.mine_about, R.string.mine_about_text) {
    /**
     * The body is the app name, " V" and the version, a blank line, then the about text.
     */
    override fun content() = getString(R.string.app_name) + " V" + WardrobeLeftAdapter.getAppVersion() + "\n\n" + getString(R.string.mine_about_text)
}

class PrivacyProtectionActivity : TextPageActivity(R.string.mine_privacy_detail, R.string.mine_privacy_detail_text)

class AccountLogoutActivity : TextPageActivity(R.string.mine_account_logout, R.string.mine_account_logout_text)

class PersonalInfoActivity : TextPageActivity(R.string.mine_personal_info, R.string.mine_personal_info_text) {
    /**
     * Appends the stored phone number masked, e.g. "13812345678" shows as "138****5678"; a value
     * shorter than seven characters adds nothing, since maskPhoneNumber returns an empty string.
     */
    override fun content() = getString(R.string.mine_personal_info_text) + maskPhoneNumber(SpUtils.getString("login_phone"))
}
