/*
 * Tests MineFragment in a plain FragmentActivity under Robolectric. Login state lives in SpUtils
 * under is_login, login_token and login_phone, and loggedIn() writes those before the page opens.
 * One test logs in through LoginActivity against a local BackendServer, polling the main looper
 * until the replies land. Others drive the logout, log-off and revoke countdown dialogs with the
 * looper's fake clock, and check the push switch, the version row, each row's page, the web page
 * and the login helpers.
 */
package app.ui.legal.agreement

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.device.home.Device
import app.device.home.DeviceStorage
import app.ui.legal.helper.WebPageActivity
import app.util.SpUtils
import app.widget.dialog.AccountDialog
import app.widget.dialog.WardrobeLeftAdapter
import backend.BackendServer
import com.app.client.agreement.AgreementActivity
import com.app.client.login.LoginActivity
import com.bs.remote.duoneng.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private val host: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private lateinit var mine: MineFragment
    /**
     * Only the login test starts a server; tearDown stops it only when one exists.
     */
    private var server: BackendServer? = null

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun open() {
        mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
    }

    private fun view(id: Int): View = mine.requireView().findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    /**
     * Advances the main looper's clock by the given seconds, running delayed posts that fall due;
     * with zero it runs only what is ready.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun started(): Intent? = shadowOf(host).nextStartedActivity

    /**
     * Polls for up to ten seconds of real time, idling the looper between checks so callbacks
     * posted by network replies can run. On timeout it returns quietly and leaves the next assert
     * to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
    }

    private fun loggedIn() {
        SpUtils.put("is_login", true)
        SpUtils.put("login_token", "t")
        SpUtils.put("login_phone", "13812345678")
    }

    @Test
    fun loginThroughTheBackendShowsTheMaskedPhone() {
        server = BackendServer(0).start()
        // The base address must be set before the page or login screen makes any call.
        System.setProperty("app.api.base", "http://127.0.0.1:${server!!.port}/")
        open()
        // While logged out, the phone row shows the login prompt and logout is hidden.
        assertEquals("点击头像登录", text(R.id.tv_phone))
        assertEquals(View.GONE, view(R.id.tv_logout).visibility)
        view(R.id.iv_user_heart).performClick()
        // The avatar tap starts LoginActivity for a result, and the request is kept so that result
        // can be delivered later.
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, request.intent.component!!.className)

        // LoginActivity is built separately because the started intent isn't launched by itself
        // under Robolectric.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText("13812345678")
        login.findViewById<View>(R.id.tv_get_code).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // A wrong code shows the server's refusal as a toast and leaves the screen open.
        login.findViewById<EditText>(R.id.et_code).setText("000000")
        login.findViewById<View>(R.id.tv_login).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误或已失效" }
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.et_code).setText(server!!.codes["13812345678"])
        login.findViewById<View>(R.id.tv_login).performClick()
        waitFor { login.isFinishing }
        // A successful login finishes with result code 200 and stores the login flag and a token.
        assertEquals(200, shadowOf(login).resultCode)
        assertTrue(SpUtils.getBoolean("is_login"))
        assertTrue(SpUtils.getString("login_token").isNotEmpty())

        // Delivering 200 to the host refreshes the page: the phone shows masked as 138****5678,
        // logout appears, and the avatar now opens PersonalInfoActivity.
        shadowOf(host).receiveResult(request.intent, 200, null)
        assertEquals("138****5678", text(R.id.tv_phone))
        assertEquals(View.VISIBLE, view(R.id.tv_logout).visibility)
        view(R.id.iv_user_heart).performClick()
        assertEquals(PersonalInfoActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun logoutCountdownClearsEverythingAndClosesTheApp() {
        loggedIn()
        SpUtils.put("isPush", true)
        DeviceStorage.add(Device(1, "空调", R.drawable.icon_type_1, "格力"))
        open()
        view(R.id.tv_logout).performClick()
        // The logout confirmation is a WardrobeLeftAdapter dialog whose timer button stays
        // disabled until SECONDS have passed on the looper clock.
        val dialog = ShadowDialog.getLatestDialog() as WardrobeLeftAdapter
        assertFalse(dialog.getTimerTextView().isEnabled)
        idle(WardrobeLeftAdapter.SECONDS.toLong())
        assertEquals("确定", dialog.getTimerTextView().text.toString())
        dialog.getTimerTextView().performClick()
        // Confirming sets push to false, removes every stored device and the stored phone, and
        // finishes the host.
        assertFalse(SpUtils.getBoolean("isPush", true))
        assertTrue(DeviceStorage.getDevices().isEmpty())
        assertFalse(SpUtils.contains("login_phone"))
        assertTrue(host.isFinishing)
    }

    @Test
    fun logOffAndRevokeToastThenExitAfterThreeSeconds() {
        open()
        view(R.id.rl_delete_user).performClick()
        val dialog = ShadowDialog.getLatestDialog() as WardrobeLeftAdapter
        // Log-off uses the same countdown dialog, with the mine_logoff_prompt text.
        assertEquals(host.getString(R.string.mine_logoff_prompt), dialog.getMainTextView().text.toString())
        idle(WardrobeLeftAdapter.SECONDS.toLong())
        dialog.getTimerTextView().performClick()
        // Confirming log-off shows its toast, but the host finishes only once three seconds have
        // passed.
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(host.isFinishing)
        idle(3)
        assertTrue(host.isFinishing)

        // Revoke is checked on a fresh activity because the first host is already finishing.
        val other = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        mine = MineFragment()
        other.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        mine.requireView().findViewById<View>(R.id.rl_revoke).performClick()
        (ShadowDialog.getLatestDialog() as AccountDialog).findViewById<View>(R.id.tv_revoke).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // After two seconds the activity is still open and the third second closes it, which pins
        // the delay at three seconds.
        idle(2)
        assertFalse(other.isFinishing)
        idle(1)
        assertTrue(other.isFinishing)
    }

    @Test
    fun pushSwitchIsStoredAndVersionRowChecks() {
        open()
        // One tap on the switch stores isPush as true.
        view(R.id.iv_switch).performClick()
        assertTrue(SpUtils.getBoolean("isPush"))
        // The version row shows "V" followed by the installed versionName.
        assertEquals("V" + host.packageManager.getPackageInfo(host.packageName, 0).versionName, text(R.id.tv_code))
        view(R.id.cl_version).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前已是最新版本"))
    }

    @Test
    fun rowsOpenTheirPages() {
        open()
        // Each row must start its own page; started() pops the next started intent, so each check
        // sees only its row's intent.
        mapOf(
            R.id.cl_opinion to com.app.main.activity.FeedbackActivity::class.java,
            R.id.cl_about to AboutActivity::class.java,
            R.id.rl_xy to AgreementActivity::class.java,
            R.id.rl_detailed to PrivacyProtectionActivity::class.java,
            R.id.rl_account_unregist to AccountLogoutActivity::class.java,
            R.id.tv_setting_bah to WebPageActivity::class.java,
        ).forEach { (row, page) ->
            view(row).performClick()
            assertEquals(page.name, started()!!.component!!.className)
        }
        // AgreementActivityLauncher is invoked directly as a function and also opens the agreement
        // page.
        AgreementActivityLauncher(mine)()
        assertEquals(AgreementActivity::class.java.name, started()!!.component!!.className)
        view(R.id.cl_privacy).performClick()
        // The privacy and SDK rows open alert dialogs instead of pages.
        assertEquals("隐私协议", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        view(R.id.rl_sdk).performClick()
        assertEquals(host.getString(R.string.sdk_list_agreement), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun webPageLoadsItsUrl() {
        val page = Robolectric.buildActivity(WebPageActivity::class.java,
            Intent().putExtra("url", "https://example.org/").putExtra("title", "备案")).setup().get()
        assertEquals("备案", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("https://example.org/", shadowOf(page.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun loginGateLogsOutWhenLoggedInAndRedirectOnlyWhenLoggedOut() {
        loggedIn()
        open()
        // LoginRedirect starts nothing while logged in.
        LoginRedirect(mine)()
        assertNull(shadowOf(host).nextStartedActivityForResult)
        // LoginGate logs out when logged in, clearing is_login and resetting the phone row. Called
        // again while logged out, it opens LoginActivity for a result, as LoginRedirect then does
        // too.
        LoginGate(mine)()
        assertFalse(SpUtils.getBoolean("is_login"))
        assertEquals("点击头像登录", text(R.id.tv_phone))
        LoginGate(mine)()
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivityForResult.intent.component!!.className)
        LoginRedirect(mine)()
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivityForResult.intent.component!!.className)
    }
}
