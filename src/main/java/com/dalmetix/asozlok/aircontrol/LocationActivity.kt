/*
 * Shows a two-column grid of four places and, on any tap, passes the device type received from
 * DeviceTypeActivity on to RoomSelectActivity, then closes itself. initData reads the "type"
 * extra, fills and attaches the adapter, and registers a tap handler that captures that value. The
 * tapped place itself is not forwarded.
 */
package com.dalmetix.asozlok.aircontrol

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.prepareViewGroup as prepareViewGroupWithDefaults
import app.common.runActivityCallback
import app.device.home.ActionAdapter
import app.device.home.Device
import app.util.helper.StatusBarUtil
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.Чδδδみ
import com.chad.library.adapter.base.アアЧみ
import com.app.main.base.BaseActivity

class LocationActivity : BaseActivity() {
    var locationAdapter: ActionAdapter?=null
    var items: MutableList<Device> = mutableListOf()

    override fun initViews() {
        prepareViewGroupWithDefaults(findViewById(R.id.fl_n_a))
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this,findViewById(R.id.rl_top))
        // This may be null if the extra is absent; it is passed through unchanged, so
        // RoomSelectActivity then reads null as well.
        val deviceType=intent.getStringExtra("type")
        findViewById<RecyclerView>(R.id.rv_location).layoutManager= GridLayoutManager(this, 2, GridLayoutManager.VERTICAL,false)
        locationAdapter= ActionAdapter()
        findViewById<RecyclerView>(R.id.rv_location).adapter=locationAdapter
        items.add(Device(1, "家", R.mipmap.b1))
        items.add(Device(2, "公司", R.mipmap.b2))
        items.add(Device(3, "学校", R.mipmap.b3))
        items.add(Device(4, "其它", R.mipmap.b4))
        locationAdapter?.アアЧみ(items)
        // The lambda closes over deviceType, which is read once here, so every tap forwards the
        // same value whichever position is chosen.
        locationAdapter?.Чδδδみ { adapter, view, position ->
            onItemClick(deviceType,adapter, view, position)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_weather

    }
    private val onItemClick: (String?,BaseQuickAdapter<*, *>, View, Int) -> Unit = fun(deviceType: String?, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Navigation sits inside the runActivityCallback block, so it happens only when that helper
        // invokes the block.
        runActivityCallback {
            val intent = Intent(this, RoomSelectActivity::class.java)
            intent.putExtra("type",deviceType)
            startActivity(intent)
            // As in DeviceTypeActivity, finishing here means pressing back from RoomSelectActivity
            // skips this screen.
            finish()
        }
    }
    private val onBackClick: (View) -> Unit = { _ ->
        finish()
    }
}
