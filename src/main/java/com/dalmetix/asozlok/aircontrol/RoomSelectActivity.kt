/*
 * Lets the user pick one of four fixed rooms in a two-column grid, then moves on to
 * BrandSelectActivity and forwards the "type" extra it was started with. The selection lives in
 * the selected flag of each Device held by the ActionAdapter. onRoomItemClick sets exactly one
 * flag, and the tv_add handler reads those flags to decide whether to continue or show a toast.
 */
package com.dalmetix.asozlok.aircontrol

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.app.main.base.BaseActivity
import app.common.prepareViewGroup as prepareViewGroupWithDefaults
import app.device.home.ActionAdapter
import app.device.home.Device
import app.util.ClickUtils
import app.util.helper.StatusBarUtil
import app.common.showToastOnMainThread as showToast

class RoomSelectActivity : BaseActivity() {
    private var roomAdapter: ActionAdapter? = null
    var rooms = ArrayList<Device>()

    override fun getLayoutId(): Int = 2131427365

    override fun initData() {
        prepareViewGroupWithDefaults(findViewById(R.id.fl_n_a))
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_top))
        // Kept nullable and passed through unchanged; BrandSelectActivity turns a null value into
        // the text "null".
        var type = intent.getStringExtra("type")
        val layoutManager = GridLayoutManager(this,2,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rv_room).layoutManager = layoutManager
        roomAdapter = ActionAdapter()
        findViewById<RecyclerView>(R.id.rv_room).adapter = roomAdapter
        // The ids run 1 to 4 in list order, so grid position 0 holds id 1.
        rooms.add(Device(1, "客厅", 2131492919))
        rooms.add(Device(2, "卧室", 2131492896))
        rooms.add(Device(3, "餐厅", 2131492906))
        rooms.add(Device(4, "书房", 2131492944))
        roomAdapter?.setNewData(rooms)
        roomAdapter?.setOnItemClickListener {
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onRoomItemClick(adapter, view, position)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view -> onBackClick(view) }
        val tvAdd = findViewById<TextView>(R.id.tv_add)
        ClickUtils.setOnClick(tvAdd, object : ClickUtils.OnClickListener {
            override fun onClick() {
                // Reads the flags from the adapter's data, which is the rooms list handed over in
                // setNewData.
                val list = roomAdapter?.data as MutableList<Device>
                var flag = false
                // Any one selected item sets flag. The loop does not stop early, so it scans every
                // entry.
                for (device in list) {
                    if (device.selected) {
                        flag = true
                    }
                }
                if (!flag) {
                    showToast("请选择设备所在的房间")
                } else {
                    // Only the type goes into the intent; the chosen room is not passed on.
                    val intent = Intent(this@RoomSelectActivity, BrandSelectActivity::class.java)
                    intent.putExtra("type", type)
                    startActivity(intent)
                    finish()
                }
            }
        })
    }

    // Only one room can be selected at a time
    private fun onRoomItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as Device
        // Because every flag is cleared before the tapped one is set, tapping the room that is
        // already selected leaves it selected rather than toggling it off.
        for (datum in adapter.data as MutableList<Device>) {
            datum.selected = false
        }
        item.selected = true
        // A full refresh is used because the previously selected row, at a position not tracked
        // here, also changed.
        adapter.notifyDataSetChanged()
    }

    private fun onBackClick(view: View) {
        finish()
    }

}
