/*
 * Runs FeedbackRemoteDataSource and FeedbackRepository against a local BackendServer. Server
 * replies with a code other than 200 must come back as Result.Error holding an IOException with
 * the server's message. Thrown errors must come back as Result.Error too. The base address is set
 * as a system property in the constructor before any call, and the server is stopped after each
 * test. A last test covers the phone number and not-logged-in helpers.
 */
package app.feedback

import app.auth.FeedbackRemoteDataSource
import app.common.isNotLoggedInError
import app.common.isValidMobileNumber
import app.common.maskPhoneNumber
import app.util.coroutine.ApiCallRunner
import backend.BackendServer
import com.domain.model.result.Result
import com.network.bean.FeedbackRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
class FeedbackDataPathTest {
    /**
     * Port 0 lets the server take a free port, which is read back through server.port.
     */
    private val server = BackendServer(0).start()
    private val source = FeedbackRemoteDataSource()

    init {
        System.setProperty("app.api.base", "http://127.0.0.1:${server.port}/")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Unwraps the message, and fails with a cast error if the result is not an Error holding an
     * IOException.
     */
    private fun message(result: Result<*>) = ((result as Result.Error).exception as IOException).message

    @Test
    fun codesOtherThan200BecomeErrorsWithTheServerMessage() = runBlocking {
        val sent = FeedbackRepository(source).sendFeedback(FeedbackRequest(content = "好用", contactInformation = "13812345678"))
        assertEquals(Result.Success("提交成功，感谢您的反馈"), sent)
        // Feedback without content is refused, and the message is the server's text after a fixed
        // prefix.
        assertEquals("Failed to get feedback反馈内容或联系方式不能为空", message(source.feedback(FeedbackRequest(contactInformation = "13812345678"))))
        assertEquals("手机号格式不正确", message(source.getSMS(emptyMap(), "1381234", "dnykq")))
        assertTrue(source.getSMS(emptyMap(), "13812345678", "dnykq") is Result.Success)
        // A code issued for one number is refused when sent with a different number.
        assertEquals("验证码错误或已失效", message(source.login(emptyMap(), "13900000000", server.codes["13812345678"]!!)))
        val user = (source.login(emptyMap(), "13812345678", server.codes["13812345678"]!!) as Result.Success).data
        assertEquals("13812345678", user.phone)
        assertTrue(user.token.isNotEmpty())
        // A guessed code is refused with the same message as a mismatched number.
        assertEquals("验证码错误或已失效", message(source.login(emptyMap(), "13812345678", "123456")))
    }

    @Test
    fun thrownErrorsBecomeErrors() = runBlocking {
        // With the server stopped the call can't connect, and the ConnectException is returned in
        // the Error rather than thrown.
        server.stop()
        val result = source.feedback(FeedbackRequest(content = "好用", contactInformation = "13812345678"))
        assertTrue((result as Result.Error).exception is ConnectException)
        val thrown = IllegalStateException("boom")
        // runSuspend wraps the exception it catches, and the test checks that by equality with the
        // thrown one.
        assertEquals(Result.Error(thrown), ApiCallRunner.runSuspend<String> { throw thrown })
    }

    @Test
    fun phoneRulesAndNotLoggedInError() {
        assertTrue(isValidMobileNumber("19912345678"))
        // Each of these is rejected: a 12 prefix, ten or twelve digits, a country prefix, spaces
        // and null.
        listOf("12812345678", "1381234567", "138123456789", "+8613812345678", "138 1234 567", null)
            .forEach { assertFalse(it.toString(), isValidMobileNumber(it)) }
        assertEquals("138****5678", maskPhoneNumber("13812345678"))
        // A number too short to mask gives an empty string.
        assertEquals("", maskPhoneNumber("138123"))
        // Only code 501 with that message counts as not logged in; another code, an empty message
        // or other text does not.
        assertTrue(isNotLoggedInError(501, "请先登录"))
        assertFalse(isNotLoggedInError(500, "请先登录"))
        assertFalse(isNotLoggedInError(501, ""))
        assertFalse(isNotLoggedInError(501, "其他"))
    }
}
