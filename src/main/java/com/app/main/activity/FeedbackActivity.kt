/*
 * Collects a feedback message, a phone number and a category on one screen, checks them when the
 * commit button is tapped, and hands a FeedbackRequest to FeedbackViewModel.submitFeedback. The
 * checked radio button sets feedbackType, which is read only at submit time, so the last choice
 * wins. observeViewModel listens on submitResult, shows each message that arrives and closes the
 * activity. Another button opens a reusable dialog whose copy action puts a fixed text on the
 * clipboard. setupViews wires all listeners, and SpUtils flags are written during setup and on
 * every pause.
 */
package com.app.main.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.bs.remote.duoneng.R
import com.feedback.viewmodel.FeedbackViewModel
import com.app.main.base.BaseVmActivity
import com.network.bean.FeedbackRequest

import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

import app.common.showToastOnMainThread as showToast
import app.util.helper.StatusBarUtil
import common.base.utils.WardrobeLeftAdapter
import common.base.utils.DeviceUtils
import app.util.SpUtils
import common.base.utils.StringUtils
import app.common.isValidMobileNumber

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {
    /**
     * Created on the first showFeedbackDialog call and reused after that, so repeated taps show
     * the same dialog instance.
     */
    private var tipDialog: Dialog?=null
    /**
     * Category code sent with the request; it starts at 1, which matches rb_jy, and only the radio
     * group listener changes it, to 1, 2, 3 or 99.
     */
    private var feedbackType=1
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView() {

    }
    override fun onPause() {
        super.onPause()
        // Written on every pause, not only the first, so the flag is true after any visit to this
        // screen.
        SpUtils.put("isFirst_main",true)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Written each time setupViews runs.
        SpUtils.put("isFirst4",true)
        StatusBarUtil.fitStatusBar(this,findViewById<ConstraintLayout>(R.id.rl_top))
        StatusBarUtil.setLightStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //内容变化前执行
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //内容变化时执行
                if (findViewById<EditText>(R.id.et_idea).text.length>=200){
                    showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {
                //内容变化后执行
            }
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //内容变化前执行
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //内容变化时执行
            }

            override fun afterTextChanged(s: Editable) {
                //内容变化后执行
            }
        })
        // Each branch stores the category code and repaints all four buttons so only the checked
        // one uses rb_check_color; an id outside these four leaves both the code and the colours
        // unchanged.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rb_jy->{
                    feedbackType=1
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.rb_check_color)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.rb_textcolor)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.rb_textcolor)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.rb_textcolor)
                }
                R.id.rb_ts->{
                    feedbackType=2
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.rb_textcolor)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.rb_check_color)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.rb_textcolor)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.rb_textcolor)
                }
                R.id.rb_gz->{
                    feedbackType=3
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.rb_textcolor)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.rb_textcolor)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.rb_check_color)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.rb_textcolor)
                }
                R.id.rb_qt->{
                    feedbackType=99
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.rb_textcolor)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.rb_textcolor)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.rb_textcolor)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.rb_check_color)
                }
            }
        }
        // Sets iv_back's click listener again with the same finish action, replacing the earlier
        // one.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {

            // The phone check runs before the content check: text that is not exactly 11
            // characters, or that isValidMobileNumber rejects, stops here. For example,
            // "1380013800" has 10 characters and fails on length alone.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length!=11 || !isValidMobileNumber(findViewById<EditText>(R.id.et_phone).text.toString())){
                showToast("请输入正确的手机号码")
                return@setOnClickListener
            }

            // Trimming drops characters up to and including ' ', which covers spaces and control
            // characters; for example, "   " trims to "" and gets the empty-field toast.
            if (!StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })) {
                // Repeats the 11-character check on untrimmed text, so this branch is reached only
                // after the phone has already passed the check above.
                if (!StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) && findViewById<EditText>(R.id.et_phone).text.toString().length==11) {
                    var req=FeedbackRequest()
                    req.appSource="dnykq"//应用来源
                    req.appVersion=WardrobeLeftAdapter.getAppVersion()//应用版本号
                    req.deviceId=DeviceUtils.getDeviceId()//设备号
                    req.content=findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }//反馈内容
                    req.contactInformation=findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }//联系方式
                    // Sends the category chosen last, or 1 if the user never changed it.
                    req.feedbackType=feedbackType
                    // Nothing is handled here; the outcome comes back through submitResult in
                    // observeViewModel.
                    viewModel.submitFeedback(req)
                }else{
                    showToast("反馈内容或者联系人不能为空")
                }
            }else{
                showToast("反馈内容或者联系人不能为空")
            }

        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showFeedbackDialog()
        }
    }

    override fun observeViewModel() {
        // Each emitted value is shown as a toast and then the screen closes, whatever the text
        // says.
        viewModel.submitResult().observe(this){
            showToast(it)
            finish()
        }
    }

    private fun showFeedbackDialog() {
        if (tipDialog == null) {
            tipDialog = Dialog(this, R.style.dialog_trans)
        }
        // 设置布局文件
        tipDialog!!.setContentView(R.layout.layout_dialog_feedback)
        tipDialog!!.findViewById<View>(R.id.iv_colose).setOnClickListener { view -> tipDialog!!.dismiss() }
        tipDialog!!.findViewById<View>(R.id.tv_copyKeFu).setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager // 获取系统的剪贴板
            // Copies the same fixed plain-text value, labelled "Label", on every tap.
            val clip = ClipData.newPlainText("Label", "123456789")
            clipboard.setPrimaryClip(clip) // 设置剪贴板的剪贴数据集
            Toast.makeText(
                application,
                "复制成功", Toast.LENGTH_SHORT
            ).show()
        }
        // 设置点击屏幕外是否消失
        tipDialog!!.setCanceledOnTouchOutside(true)
        // 显示对话框
        tipDialog!!.show()
    }

    override fun createViewModel(): FeedbackViewModel {
        // Koin's getViewModel resolves an instance scoped to this activity, so it outlives
        // configuration changes the same way other Android view models do.
        return getViewModel(FeedbackViewModel::class)
    }
}
