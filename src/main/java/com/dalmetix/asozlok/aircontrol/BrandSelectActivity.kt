/*
 * Shows a list of brands for the device type passed in the "type" extra, and when one is picked it
 * starts the matching remote screen with that brand and closes itself. initView reads the type and
 * fills brandList from one of three brand sources. It then hands the list to a StringAdapter and
 * wires the item, back and ad-panel clicks. Both a tapped row and the LockPanelDialog callback end
 * in openDeviceActivity, which reads the deviceType field set earlier in initView.
 */
package com.dalmetix.asozlok.aircontrol

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.app.main.base.BaseActivity
import app.common.getAirConditionerBrands
import app.common.getBoxBrands
import app.common.getTvBrands
import app.common.randomIntInRange
import app.device.home.LockPanelDialog
import app.device.home.StringAdapter
import app.util.ClickUtils
import app.util.helper.StatusBarUtil

class BrandSelectActivity : BaseActivity() {
    /**
     * Starts empty and is replaced, not appended to, by the brand source that matches deviceType.
     * It stays empty when the type matches none of the three cases.
     */
    var brandList: ArrayList<String> = ArrayList()
    private var brandAdapter: StringAdapter? = null
    /**
     * Set once in initView and read later by openDeviceActivity to choose the target screen, so it
     * must be assigned before any click can fire.
     */
    var deviceType: String = ""
    override fun getLayoutId(): Int{
        return 2131427362
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_top))

        val layoutManager2 =
            object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        findViewById<LinearLayout>(R.id.ll_ad).apply {
            visibility = View.GONE
        }
        findViewById<RecyclerView>(R.id.rv_brand).layoutManager = layoutManager
        brandAdapter = StringAdapter()
        findViewById<RecyclerView>(R.id.rv_brand).adapter = brandAdapter
        // A missing extra does not give null here: toString on a null String? yields the text
        // "null", which matches no branch below.
        deviceType = intent.getStringExtra("type").toString()
        when (deviceType) {
            "电视" -> brandList = getTvBrands()

            "空调" -> brandList = getAirConditionerBrands()

            "机顶盒" -> brandList = getBoxBrands()
        }
        // The adapter gets this same list, and onBrandItemClick reads brand names back from the
        // adapter rather than from brandList.
        brandAdapter?.setNewData(brandList)
        brandAdapter?.setOnItemClickListener(OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onBrandItemClick(adapter, view, position)
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(it)
        }

        ClickUtils.setOnClick(findViewById<LinearLayout>(R.id.ll_ad), object : ClickUtils.OnClickListener {
            override fun onClick() {
                LockPanelDialog(this@BrandSelectActivity).let {
                    it.setOnClickListener(object : LockPanelDialog.OnClickListener{
                        // Opens a randomly picked brand from the list
                        override fun onClick() {
                            // The bounds are the first and last index of brandList; with 5 brands
                            // they are 0 and 4.
                            val randomIndex = randomIntInRange(0, brandList.size-1)
                            openDeviceActivity(brandList.get(randomIndex))
                        }


                    })
                    it.show()
                }
            }
        })
    }


    private fun onBackClick(view: View) {
        finish()
    }
    private fun onBrandItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The cast holds because the adapter was only fed the String list passed to setNewData.
        val brand = adapter.getItem(position) as String
        openDeviceActivity(brand)
    }

    fun openDeviceActivity(brand:String) {
        // Only the "空调" type opens AirControlActivity, and without the type extra; every other
        // value, including unmatched ones, goes to TvRemoteActivity together with deviceType.
        if (deviceType == "空调") {
            val intent = Intent(this, AirControlActivity::class.java)
            intent.putExtra("brand", brand)
            startActivity(intent)
            // Calling finish after starting the next screen removes this picker from the back
            // stack, so pressing back on the remote screen does not return here.
            finish()
        } else {
            val intent = Intent(this, TvRemoteActivity::class.java)
            intent.putExtra("type", deviceType)
            intent.putExtra("brand", brand)
            startActivity(intent)
            finish()
        }
    }
}
