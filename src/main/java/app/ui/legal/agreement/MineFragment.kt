/*
 * Builds the account and settings screen: login state, push switch, version label, and rows that
 * open agreements, privacy pages, feedback, version check and account removal. Each click handler
 * runs through runActivityCallbackWithDefaults, and most rows also log a MobclickAgent event
 * first. Login state comes from isLoggedIn and the "login_phone" preference, and refreshLoginViews
 * reruns when the login screen returns request code 100 with result 200. The logout and logoff
 * dialogs share exitRunnable, which wipes local state and exits the app through AppManager.
 */
package app.ui.legal.agreement

import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.bs.remote.duoneng.R
import com.umeng.analytics.MobclickAgent
import app.common.isLoggedIn
import app.common.maskPhoneNumber
import app.common.prepareViewGroup as prepareViewGroupWithDefaults
import app.common.runActivityCallback as runActivityCallbackWithDefaults
import app.device.home.DeviceStorage
import app.ui.main.base.BaseFragment
import app.ui.legal.user.UserSession
import app.util.helper.AppManager
import app.util.SpUtils
import app.util.helper.ChannelUtil
import app.util.helper.StatusBarUtil
import app.util.ClickUtils as ViewClickHelper
import app.widget.dialog.PromptDialog
import app.widget.dialog.UserInfo
import app.widget.dialog.WardrobeLeftAdapter
import kotlinx.coroutines.Job

class MineFragment : BaseFragment() {
    
    private var loadingDialog: Job? = null
    private var progressDialog: Job? = null
    /**
     * Created lazily in showLogoffDialog with argument 1 and then reused; logoutDialog below is
     * instead rebuilt with argument 0 on every logout click.
     */
    private var logoffDialog: WardrobeLeftAdapter? = null
    
    private var logoutDialog: WardrobeLeftAdapter? = null
    /**
     * Bound to the main looper, so the exitRunnable that showLogoffDialog posts later runs on the
     * UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Shared teardown: it first drops any pending posts on the handler so a queued exit cannot
     * fire again, then resets the push flag to false and clears device and user storage before the
     * app exits.
     */
    val exitRunnable = Runnable {
        handler.removeCallbacksAndMessages(null)
        SpUtils.put("isPush", false)
        DeviceStorage.clear()
        UserSession.clear()
        AppManager.getInstance().exit()
    }
    private var pendingDialog: PromptDialog? = null
    var userInfo: UserInfo? = null

    override fun getLayoutId(): Int {
        // layout resource id
        return 2131427358
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 100 is the one used when the avatar opens QuickLoginActivity; only result
        // code 200 refreshes the views, and any other result leaves them as they were.
        if (requestCode == 100 && resultCode == 200) {
            refreshLoginViews()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
    override fun onDestroy() {
        super.onDestroy()

        // Cancels the jobs if they were ever set; a null reference skips the call.
        loadingDialog?.let {
            it.cancel()
        }
        progressDialog?.let {
            it.cancel()
        }
    }
   
    override fun onResume() {
        super.onResume()

        // initViews stores true under the key; this resume clears it, so later ones skip the step.
        if (SpUtils.getBoolean("isFirst4")) {
            SpUtils.put("isFirst4", false)
            requireActivity().prepareViewGroupWithDefaults(requireView().findViewById<FrameLayout>(R.id.fy_mine))
        }


    }


    override fun initViews() {
        // Set each time the views are built, so the next onResume runs
        // prepareViewGroupWithDefaults exactly once.
        SpUtils.put("isFirst4", true)
        StatusBarUtil.fitStatusBar(requireActivity(), requireView().findViewById<ConstraintLayout>(R.id.rl_top))

        StatusBarUtil.setLightStatusBar(requireActivity(), false)
        // Replaces the paint flags with the underline flag so the text looks like a link.
        requireView().findViewById<TextView>(R.id.tv_setting_bah).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ViewClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.tv_setting_bah)) {
            requireActivity().runActivityCallbackWithDefaults {
                // Builds an IcpRecordLink for this fragment and invokes it at once.
                IcpRecordLink(this)()
            }
        }
        refreshLoginViews()

        ViewClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.tv_logout)) {
            requireActivity().runActivityCallbackWithDefaults {
                // A new dialog is made on each click, replacing the reference to any earlier one.
                logoutDialog = WardrobeLeftAdapter(requireActivity(), 0)
                StringInputHandler.setDownloadDialogFont(logoutDialog!!.getMainTextView(), false)
                StringInputHandler.setDownloadDialogFont(logoutDialog!!.getTimerTextView(), false)
                // Logout exits as soon as the countdown ends, unlike logoff, which waits a further
                // 3000 ms.
                logoutDialog!!.setCountdownListener {
                    exitRunnable.run()
                }
                logoutDialog!!.show()
            }
        }

        ViewClickHelper.setOnClick(requireView().findViewById<ImageView>(R.id.iv_user_heart)) {
            requireActivity().runActivityCallbackWithDefaults {
                // Logged-in users open their profile; others get the login screen with request
                // code 100 so onActivityResult can refresh the header.
                if (isLoggedIn()) {
                    startActivity(Intent(requireContext(), PersonalInfoActivity::class.java))
                } else {
                    startActivityForResult(Intent(requireContext(), QuickLoginActivity::class.java), 100)
                }
            }
        }
    }

    override fun initData() {
        
        // Missing key reads as false, so the switch starts off until the user turns it on.
        requireView().findViewById<CheckBox>(R.id.iv_switch).isChecked = SpUtils.getBoolean("isPush",false)
        
        // Every toggle is written straight to the preference that exitRunnable later resets.
        requireView().findViewById<CheckBox>(R.id.iv_switch).setOnCheckedChangeListener { _, isChecked ->
            requireActivity().runActivityCallbackWithDefaults {
                SpUtils.put("isPush", isChecked)
            }
        }

        val packageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
        // A versionName of "2.1.0", for example, shows as "V2.1.0".
        requireView().findViewById<TextView>(R.id.tv_code).text = "V"  + packageInfo.versionName

        ViewClickHelper.setOnClick(requireView().findViewById<ConstraintLayout>(R.id.cl_version)) {
            // The event is logged before the callback wrapper runs, so it is recorded on every
            // tap.
            MobclickAgent.onEvent(requireActivity(),"jcgx")
            requireActivity().runActivityCallbackWithDefaults {
                VersionUpdateUtils(requireActivity(), false)
            }
        }
        ViewClickHelper.setOnClick(requireView().findViewById<ConstraintLayout>(R.id.cl_opinion)) {
            MobclickAgent.onEvent(requireActivity(),"feedback")
            requireActivity().runActivityCallbackWithDefaults {
                ImageSourceManager.openFeedback(requireActivity())
            }
        }
        ViewClickHelper.setOnClick(requireView().findViewById<ConstraintLayout>(R.id.cl_about)) {
            MobclickAgent.onEvent(requireActivity(),"about")
            requireActivity().runActivityCallbackWithDefaults {
                requireActivity().startActivity(Intent(requireActivity(), AboutActivity::class.java))
            }
        }
        ViewClickHelper.setOnClick(requireView().findViewById<ConstraintLayout>(R.id.rl_xy)) {
            MobclickAgent.onEvent(requireActivity(),"user_agreement")
            requireActivity().runActivityCallbackWithDefaults {
                requireActivity().startActivity(Intent(requireActivity(), UserAgreementActivity::class.java))
            }
        }
        ViewClickHelper.setOnClick(requireView().findViewById<ConstraintLayout>(R.id.cl_privacy)) {
            MobclickAgent.onEvent(requireActivity(),"privacy")
            requireActivity().runActivityCallbackWithDefaults {
                CommonDialog.showPrivacyPolicyDialog(this)
            }
        }
        ViewClickHelper.setOnClick(requireView().findViewById<RelativeLayout>(R.id.rl_sdk)) {
            requireActivity().runActivityCallbackWithDefaults {
                CommonDialog.showSdkListDialog(this)
            }
        }
        ViewClickHelper.setOnClick(requireView().findViewById<RelativeLayout>(R.id.rl_detailed)) {
            requireActivity().runActivityCallbackWithDefaults {
                requireActivity().startActivity(Intent(requireActivity(), PrivacyProtectionActivity::class.java))
            }
        }
        ViewClickHelper.setOnClick(requireView().findViewById<RelativeLayout>(R.id.rl_revoke)) {
            // Uses the overload that takes a boolean and a RevokeDialog object rather than a
            // lambda.
            requireActivity().runActivityCallbackWithDefaults(true, RevokeDialog(this))
        }
        ViewClickHelper.setOnClick(requireView().findViewById<RelativeLayout>(R.id.rl_delete_user)) {
            requireActivity().runActivityCallbackWithDefaults {
                CommonDialog.showLogoffDialog(this)
            }
        }
        val channel = ChannelUtil.getChannel(requireActivity())
        // Any channel name containing "vivo", such as "vivo_store", hides the unregister row; the
        // click listener below is still attached, but the hidden row receives no taps.
        if (channel.contains("vivo")) {
            requireView().findViewById<RelativeLayout>(R.id.rl_account_unregist).visibility = View.GONE
        }
        ViewClickHelper.setOnClick(requireView().findViewById<RelativeLayout>(R.id.rl_account_unregist)) {
            requireActivity().runActivityCallbackWithDefaults {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        AccountLogoutActivity::class.java
                    )
                )
            }
        }



    }

    
    
    /**
     * The dialog is reused, but its countdown listener is set again on each call, so only the
     * latest listener is kept.
     */
    fun showLogoffDialog(){
        if (logoffDialog == null) {
            logoffDialog = WardrobeLeftAdapter(requireActivity(),1)
        }
        
        logoffDialog!!.setCountdownListener {
            
            // The toast shows right away, while the actual exit is delayed by 3000 ms on the main
            // handler.
            Toast.makeText(requireActivity(),"已注销，3s后将自动退出应用",Toast.LENGTH_SHORT).show()
            handler.postDelayed(exitRunnable, 3000)
        }
        logoffDialog!!.show()
    }
    
    /**
     * Called from initViews and after a successful login result; it needs the fragment's view,
     * since requireView throws when there is none.
     */
    fun refreshLoginViews() {
        if (isLoggedIn()) {
            requireView().findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE
            // The phone label changes only when a non-empty number is stored; otherwise it keeps
            // whatever text it already had.
            if (!SpUtils.getString("login_phone").isNullOrEmpty())  requireView().findViewById<TextView>(R.id.tv_phone).text = maskPhoneNumber(SpUtils.getString("login_phone"))

        } else {
            // When logged out, the phone label shows the login prompt and the logout button is
            // hidden.
            requireView().findViewById<TextView>(R.id.tv_phone).text = "点击头像登录"
            requireView().findViewById<TextView>(R.id.tv_logout).visibility=View.GONE

        }
    }
}
