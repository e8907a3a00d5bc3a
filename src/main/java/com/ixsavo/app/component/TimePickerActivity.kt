/*
 * Shows a fixed list of five timer lengths, marks the one passed in as "time", and returns the
 * tapped length to the caller. initView sets up the non-scrolling list, hands timeOptions to the
 * adapter through アアЧみ, and registers a lambda through Чδδδみ that resets the selection flags,
 * refreshes the adapter and finishes with the chosen value under "selectTime". timeOptions is both
 * the adapter's data and the list read back by position, so their indices must match.
 */
package com.ixsavo.app.component

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.remote.duoneng.R
import com.app.main.base.BaseActivity
import com.chad.library.adapter.base.Чδδδみ
import com.chad.library.adapter.base.アアЧみ
import shared.feature.timer.option.TimeAdapter
import shared.feature.timer.option.TimeOption
import app.common.prepareViewGroup as prepareViewGroupWithDefaults
import app.util.SpUtils
import app.util.helper.StatusBarUtil

class TimePickerActivity : BaseActivity() {

    private var timeAdapter: TimeAdapter? = null
    /**
     * Filled in initView before the lambda is registered; the lambda indexes it with the adapter
     * position.
     */
    private lateinit var timeOptions: ArrayList<TimeOption>

    override fun getLayoutId(): Int = R.layout.activity_time_picker

    override fun initView(savedInstanceState: Bundle?) {

        // Both flags are written as true every time this screen initializes.
        SpUtils.put("isFirst4", true)
        SpUtils.put("isFirst", true)
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_time_top))
        StatusBarUtil.setLightStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this.finish() }
        // A missing extra gives 0, which matches no option, so nothing starts selected; a value
        // such as 15 selects nothing either.
        val time = this.intent.getIntExtra("time", 0)

        timeOptions = arrayListOf(
            TimeOption(time = 5, isSelected = time == 5),
            TimeOption(time = 10, isSelected = time == 10),
            TimeOption(time = 20, isSelected = time == 20),
            TimeOption(time = 30, isSelected = time == 30),
            TimeOption(time = 40, isSelected = time == 40)
        )

        // 创建一个 LinearLayoutManager 的子类，并禁止垂直滑动
        val layoutManager = object : LinearLayoutManager(this, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // 设置布局管理器到 RecyclerView
        findViewById<RecyclerView>(R.id.rcv_time_item).layoutManager = layoutManager
        timeAdapter = TimeAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_item).adapter = timeAdapter
        timeAdapter?.アアЧみ(timeOptions)

        timeAdapter?.Чδδδみ { _, _, position ->
            for (timeOption in timeOptions) {
                timeOption.isSelected = false
            }
            // Every flag was just cleared, so this always ends true; tapping 20 leaves only 20
            // selected.
            timeOptions[position].isSelected = timeOptions[position].isSelected.not()
            timeAdapter?.notifyDataSetChanged()

            val intent = Intent()
            intent.putExtra("selectTime", timeOptions[position].time)
            // Result code 102 carries the chosen time value back to the caller, which reads it as
            // "selectTime".
            setResult(102, intent)
            finish()
        }
    }

    override fun initAdContainer() {
        // Passes the ad container frame layout to the aliased prepareViewGroup helper.
        prepareViewGroupWithDefaults(findViewById<FrameLayout>(R.id.fl_a_container))
    }
}
