/*
 * Shows a two-column grid of three device kinds and, on a tap, sends the tapped device's name to
 * LocationActivity as the "type" extra and closes itself. initData builds the list, hands it to
 * the adapter and registers the tap and back handlers. The tap handler first checks for an
 * infrared emitter; if there is none, it shows a LockDialog whose click opens BackBarActivity
 * instead.
 */
package com.dalmetix.asozlok.aircontrol

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.prepareViewGroup as prepareViewGroupWithDefaults
import app.device.home.Device
import app.device.home.LockDialog
import app.device.home.ThumbnailAdapter
import app.util.SpUtils
import app.util.helper.StatusBarUtil
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.Чδδδみ
import com.chad.library.adapter.base.δみみδア
import com.chad.library.adapter.base.アアЧみ
import com.app.main.base.BaseActivity
import ext.activity.launch.internals.ActivityStarter

class DeviceTypeActivity : BaseActivity() {
    var deviceAdapter: ThumbnailAdapter? = null
    var items: MutableList<Device> = mutableListOf()

    override fun onPause() {
        super.onPause()
        // This runs on every pause, so "isFirst_main" is true once the screen has been left in any
        // way.
        SpUtils.put("isFirst_main", true)
    }

    override fun initViews() {
        prepareViewGroupWithDefaults(findViewById(R.id.fl_n_a))
    }

    override fun initData(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst1",true)
        StatusBarUtil.fitStatusBar(this,findViewById(R.id.rl_top))
        findViewById<RecyclerView>(R.id.rv_device).layoutManager=GridLayoutManager(this,2, GridLayoutManager.VERTICAL,false)
        deviceAdapter= ThumbnailAdapter()
        findViewById<RecyclerView>(R.id.rv_device).adapter=deviceAdapter
        // Only the name travels on; for example, tapping position 1 sends "电视".
        items.add(Device(1, "空调", R.mipmap.a1))
        items.add(Device(2, "电视", R.mipmap.a2))
        items.add(Device(3, "机顶盒", R.mipmap.a3))
        deviceAdapter?.アアЧみ(items)
        deviceAdapter?.Чδδδみ { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
    }
    /**
     * 检查手机是否安装有红外模块
     */
    fun isIrAvailable(context: Context):Boolean{
        // This check comes before the cast, because a null service would make the cast throw
        // instead of returning false.
        if(context.getSystemService(Context.CONSUMER_IR_SERVICE)==null) return false
        val irManager = context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
        return irManager.hasIrEmitter()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_traffic
    }
    private val onItemClick: (BaseQuickAdapter<*, *>, View, Int) -> Unit = fun(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Without an emitter the tap stops here: the method returns after showing the dialog, and
        // this screen stays open.
        if(!this.isIrAvailable(this)){
            val dialog= LockDialog(this@DeviceTypeActivity)
            dialog.setOnClickListener(object : LockDialog.OnClickListener{
                override fun onClick() {
                    ActivityStarter.start(this@DeviceTypeActivity,BackBarActivity::class.java)
                }

            })
            dialog.show()
            return
        }
        // The cast assumes the item at this position is a Device, as every entry added in initData
        // is.
        val device = adapter.δみみδア(position) as Device
        val intent= Intent(this,LocationActivity::class.java)
        intent.putExtra("type",device.name)
        startActivity(intent)
        // Finishing removes this screen, so pressing back from LocationActivity does not return
        // here.
        finish()
    }
    private val onBackClick: (View) -> Unit = { _ ->
        finish()
    }
}
