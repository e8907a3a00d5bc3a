/*
 * Drives login through AuthViewModel: the two buttons check the input and call it, and two
 * LiveData observers react to its answers. The SMS answer is only toasted; a successful login
 * writes the session keys that UserSession.clear() later removes.
 */
package com.app.client.login

import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.common.isValidMobileNumber
import app.util.SpUtils
import com.app.main.base.BaseActivity
import com.bs.remote.duoneng.R
import com.domain.model.result.Result
import com.feature.login.viewmodel.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The login screen (also QuickLoginActivity): a phone gets an SMS code, the code logs in. Success
 * stores is_login, login_token and login_phone, returns result 200 and closes.
 */
class LoginActivity : BaseActivity() {
    private val authViewModel: AuthViewModel by viewModel()

    override fun getLayoutId() = R.layout.activity_mine_login

    /**
     * Read from the field at each call, so the phone stored on success is what the field holds
     * when the answer arrives.
     */
    private fun phone() = findViewById<EditText>(R.id.et_phone).text.toString().trim()

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_get_code).setOnClickListener {
            if (isValidMobileNumber(phone())) authViewModel.getSMS(phone()) else toast("请输入正确的手机号码")
        }
        findViewById<View>(R.id.tv_login).setOnClickListener {
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            // Checked in order: a bad phone is reported before an empty code, and only when both
            // pass does the request start.
            when {
                !isValidMobileNumber(phone()) -> toast("请输入正确的手机号码")
                code.isEmpty() -> toast("请输入验证码")
                else -> authViewModel.login(phone(), code)
            }
        }
        // Registered once in initView and bound to this screen's lifecycle, so answers arriving
        // after it closes are not handled here.
        authViewModel.smsResult.observe(this) {
            toast(if (it is Result.Error) it.exception.message.toString() else "验证码已发送")
        }
        authViewModel.loginResult.observe(this) {
            if (it is Result.Success) {
                SpUtils.put("is_login", true)
                SpUtils.put("login_token", it.data.token)
                SpUtils.put("login_phone", phone())
                // The caller learns of the login through result code 200.
                setResult(200)
                finish()
            } else if (it is Result.Error) {
                toast(it.exception.message.toString())
            }
        }
    }
}
