package com.dalmetix.asozlok.aircontrol

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ui.util.StatusBarHelper
import com.bs.remote.duoneng.R
import com.ixsavo.control.base.BaseActivity

class BackBarActivity : BaseActivity() {
    override fun initViews() {}
    override fun getLayoutId() = 2131427366

    override fun initUI(savedInstanceState: Bundle?) {
        // Pads the top bar below the status bar; the back icon only closes this screen.
        StatusBarHelper.adjustTopLayout(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
