/*
 * Shows the saved devices in a two-column grid, with an empty-state text when there are none, and
 * routes a tap either to the device-type screen or to a brand screen for the tapped name.
 * setupViews wires the grid, the add button and the underlined link, then refreshDeviceList loads
 * from DeviceStorage; onResume reloads it so returning from another screen shows current entries.
 * A stored "isFirst1" flag, set true in setupViews and cleared in the following onResume, makes
 * prepareViewGroupWithDefaults run on fl_n_a once per view setup.
 */
package app.device.ui.home

import android.content.Intent
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.common.prepareViewGroup as prepareViewGroupWithDefaults
import app.common.runActivityCallbackOnce
import app.common.runActivityCallback as runActivityCallbackWithDefaults
import app.device.home.Device
import app.device.home.DeviceAdapter
import app.device.home.DeviceStorage
import app.ui.main.base.BaseFragment
import com.chad.library.adapter.base.Чδδδみ
import com.chad.library.adapter.base.δみみδア
import com.chad.library.adapter.base.アアЧみ
import app.ui.legal.helper.DialogPlugin
import app.util.SpUtils
import app.util.helper.StatusBarUtil
import app.util.ClickUtils
import com.bs.remote.duoneng.R
import com.dalmetix.asozlok.aircontrol.BrandSelectActivity2
import com.dalmetix.asozlok.aircontrol.DeviceTypeActivity
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * 主页
 */
class DiaryFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_home

    private var devices: MutableList<Device> = mutableListOf()
    private var deviceAdapter: DeviceAdapter? = null

    override fun setupViews() {
        // Resetting the flag here means every setupViews call re-arms the one-time call in
        // onResume.
        SpUtils.put("isFirst1", true)
        StatusBarUtil.fitStatusBar(requireActivity(), rl_top)
        StatusBarUtil.setLightStatusBar(requireActivity(), false)


        rv_device.layoutManager = GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false)
        deviceAdapter = DeviceAdapter()
        rv_device.adapter = deviceAdapter
        // Fills the grid immediately; onResume refreshes it again afterwards.
        refreshDeviceList()
        deviceAdapter?.Чδδδみ { adapter, _, position ->
            requireActivity().runActivityCallbackWithDefaults {
                val device = adapter.δみみδア(position) as Device
                // An entry named "add" opens the device-type screen instead of a brand screen; any
                // other name is passed on as the type.
                if (device.name == "add") {
                    startActivity<DeviceTypeActivity>()
                } else {
                    startTypeActivity(device.name)
                }
            }
        }

        ClickUtils.setOnClick(iv_add, object : ClickUtils.OnClickListener {
            override fun onClick() {
                requireActivity().runActivityCallbackOnce(false) {
                    startActivity<DeviceTypeActivity>()
                }
            }
        })

        // Assigning flags replaces any paint flags already set with the underline flag alone.
        tv_home_bah.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        ClickUtils.setOnClick(tv_home_bah, object : ClickUtils.OnClickListener {
            override fun onClick() {
                requireActivity().runActivityCallbackWithDefaults {
                    DialogPlugin.openUrl(
                        requireActivity(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "备案"
                    )
                }
            }
        })
    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        refreshDeviceList()

        // The first resume after setupViews reads true and clears it, so later resumes skip the
        // call.
        if (SpUtils.getBoolean("isFirst1")) {
            SpUtils.put("isFirst1", false)
            requireActivity().prepareViewGroupWithDefaults(fl_n_a)
        }
    }

    fun refreshDeviceList() {
        // The adapter only receives the list when it is non-empty, so an empty result hides the
        // grid but leaves its previous items in the adapter.
        devices = DeviceStorage.getDevices()
        if (devices.isNotEmpty()) {
            rv_device.visibility = View.VISIBLE
            tv_empty.visibility = View.GONE
            deviceAdapter?.アアЧみ(devices)
        } else {
            rv_device.visibility = View.GONE
            tv_empty.visibility = View.VISIBLE
        }

        // The add button hides only when all three names are present, matched by exact string
        // equality; two of them plus any other device keeps it visible.
        var hasAirConditioner = false
        var hasTv = false
        var hasSetTopBox = false
        for (device in devices) {
            if (device.name == "空调") hasAirConditioner = true
            if (device.name == "电视") hasTv = true
            if (device.name == "机顶盒") hasSetTopBox = true
        }
        iv_add.visibility =
            if (hasAirConditioner && hasTv && hasSetTopBox) View.GONE else View.VISIBLE
    }

    fun startTypeActivity(type: String) {
        // The device name travels under the "type" extra for BrandSelectActivity2 to read.
        val intent = Intent(requireActivity(), BrandSelectActivity2::class.java).apply {
            putExtra("type", type)
        }
        startActivity(intent)
    }
}
