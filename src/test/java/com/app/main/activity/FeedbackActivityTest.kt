/*
 * Submits FeedbackActivity's form to a local BackendServer and checks what that server recorded.
 * Before each activity is built, a system property points the app at the server's port. fill()
 * types a phone number and content and taps submit. Submission does not finish on the main thread
 * at once, so waitForFinish() keeps pumping the main looper until the page closes. The tests cover
 * the recorded fields, the order of validation, a stopped server, the input limit and copying the
 * service contact.
 */
package com.app.main.activity

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import backend.BackendServer
import com.bs.remote.duoneng.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /**
     * Port 0 lets the system pick a free port, which is read back through server.port; every test
     * instance gets its own server, stopped in tearDown.
     */
    private val server = BackendServer(0).start()
    private lateinit var page: FeedbackActivity

    @Before
    fun setUp() {
        // Set before the activity is built, so anything that reads the base URL during creation
        // already sees this server.
        System.setProperty("app.api.base", "http://127.0.0.1:${server.port}/")
        page = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun fill(phone: String, idea: String) {
        page.findViewById<EditText>(R.id.et_phone).setText(phone)
        page.findViewById<EditText>(R.id.et_idea).setText(idea)
        page.findViewById<View>(R.id.tv_commit).performClick()
    }

    private fun waitForFinish() {
        // A ten-second deadline; each round idles the main looper to run callbacks posted back
        // from the request, then sleeps 20 ms so background work can go on.
        val end = System.currentTimeMillis() + 10_000
        while (!page.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails the test if the page has not finished before the deadline.
        assertTrue(page.isFinishing)
    }

    @Test
    fun validFormReachesTheBackendAndClosesWithItsAnswer() {
        // The feedback-type radio chosen here shows up as feedbackType 3 on the server.
        page.findViewById<RadioButton>(R.id.rb_gz).performClick()
        // The content has leading spaces and a trailing newline, and the server should receive it
        // trimmed.
        fill("13812345678", "  遥控很好用 \n")
        waitForFinish()
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        val sent = server.feedbacks.single()
        assertEquals("dnykq", sent["appSource"])
        assertEquals("遥控很好用", sent["content"])
        assertEquals("13812345678", sent["contactInformation"])
        // The number arrives as a Double in the recorded map, so it is compared with 3.0 and not
        // 3.
        assertEquals(3.0, sent["feedbackType"])
        // appVersion must equal the installed versionName, or an empty string when that is null.
        assertEquals(page.packageManager.getPackageInfo(page.packageName, 0).versionName ?: "", sent["appVersion"])
    }

    @Test
    fun phoneIsCheckedBeforeContentAndNothingIsSent() {
        // A 10-digit number is rejected before the empty content is looked at.
        fill("1381234567", "")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // An 11-digit number that begins with 12 is rejected as well.
        fill("12812345678", "内容")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // With a valid phone, content made only of whitespace gives the empty-content message, so
        // content is trimmed before the emptiness check.
        fill("13812345678", " \t ")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        // None of the rejected forms reached the server.
        assertTrue(server.feedbacks.isEmpty())
    }

    @Test
    fun noServerShowsTheError() {
        // Stopping the server first makes the request fail; the page should still close, with a
        // toast that is not the success text.
        server.stop()
        fill("13812345678", "内容")
        waitForFinish()
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith("提交成功"))
    }

    @Test
    fun inputLimitAndCustomerServiceCopy() {
        // Typing 200 characters shows the limit toast straight away, triggered by the text change
        // and not by submit.
        page.findViewById<EditText>(R.id.et_idea).setText("字".repeat(200))
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast())
        page.findViewById<View>(R.id.tv_lxkf).performClick()
        // The customer-service dialog's copy button must put the contact string on the clipboard.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_copyKeFu).performClick()
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
