package app.ui.legal.agreement

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.widget.TextView
import android.widget.Toast
import com.app.main.activity.FeedbackActivity
import common.base.utils.WardrobeLeftAdapter

typealias QuickLoginActivity = com.app.client.login.LoginActivity
typealias UserAgreementActivity = com.app.client.agreement.AgreementActivity

object ImageSourceManager {
    fun openFeedback(activity: Activity) = activity.startActivity(Intent(activity, FeedbackActivity::class.java))
}

object StringInputHandler {
    /** Dialog text in the bold face, or the regular one when [bold] is false. */
    fun setDownloadDialogFont(textView: TextView, bold: Boolean) {
        textView.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}

/**
 * Checks for a newer version and tells the user, unless [silent]. The app has no update source
 * besides the installed package, so the installed version is the newest known.
 */
class VersionUpdateUtils(activity: Activity, silent: Boolean) {
    init {
        if (!silent) Toast.makeText(activity, "当前已是最新版本 V" + WardrobeLeftAdapter.getAppVersion(), Toast.LENGTH_SHORT).show()
    }
}
