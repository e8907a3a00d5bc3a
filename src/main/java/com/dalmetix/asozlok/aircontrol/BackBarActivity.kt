/*
 * A screen with a top bar handed to StatusBarUtil.fitStatusBar and a back icon whose tap finishes
 * the activity.
 */
package com.dalmetix.asozlok.aircontrol

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util.helper.StatusBarUtil
import com.bs.remote.duoneng.R
import com.app.main.base.BaseActivity

class BackBarActivity : BaseActivity() {
    override fun initViews() {}
    override fun getLayoutId() = 2131427366

    override fun initUI(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Finishing ends this activity, so the user goes back to the screen that launched it.
            finish()
        }
    }
}
