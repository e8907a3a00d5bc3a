package app.ui.legal.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.app.main.base.BaseActivity
import com.bs.remote.duoneng.R

object DialogPlugin {
    /** Shows the text stored as the string resource [key] under [title]; [theme] 0 is the default dialog theme. */
    fun showAgreement(activity: Activity, key: String, title: String, theme: Int = 0): AlertDialog =
        AlertDialog.Builder(activity, theme)
            .setTitle(title)
            .setMessage(activity.resources.getIdentifier(key, "string", activity.packageName))
            .setPositiveButton("我知道了", null)
            .show()

    /** Opens [url] in the app's web page screen, titled [title]. */
    fun openUrl(activity: Activity, url: String, title: String) {
        activity.startActivity(Intent(activity, WebPageActivity::class.java).putExtra("url", url).putExtra("title", title))
    }
}

/** The app's one web page screen: the extra "url" under the extra "title". */
class WebPageActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_mine_web

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.web_view).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }
}
