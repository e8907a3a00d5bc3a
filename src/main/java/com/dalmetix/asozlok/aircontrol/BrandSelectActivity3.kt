/*
 * A brand picker for the device type passed in the "type" extra. initUI loads the full brand list
 * and the popular brand list for that type, and shows the popular ones in a four-column grid.
 * Typing into etBrand filters the full list: empty input shows the popular section, and any other
 * text hides it and shows the matches in rv_brand. A tap in either list goes through selectBrand
 * to launchBrandPage, which picks the next activity from deviceType, so initUI must set deviceType
 * before any tap.
 */
package com.dalmetix.asozlok.aircontrol

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.getDomesticBrands
import app.common.getAirConditionerBrands
import app.common.getTopAirConditionerBrands
import app.common.getTopTvBrands
import app.common.getBoxBrands
import app.common.getTvBrands
import app.device.home.BrandAdapter
import app.device.home.LabelAdapter
import com.dalmetix.asozlok.aircontrol.SpaceItemDecoration
import remotekit.util.common.dp
import app.util.helper.StatusBarUtil
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.Чδδδみ
import com.chad.library.adapter.base.δアみЧδみ
import com.chad.library.adapter.base.δみみδア
import com.chad.library.adapter.base.アアЧみ
import com.app.main.base.BaseActivity

class BrandSelectActivity3 : BaseActivity() {
    /**
     * The full brand list for the current device type. It stays empty when the type matches no
     * branch in initUI, and every search then returns nothing.
     */
    private var items = arrayListOf<String>()
    private var brandAdapter: BrandAdapter? = null
    private var hotItems = arrayListOf<String>()
    /**
     * The type string read from the launching intent, kept so launchBrandPage can pick the target
     * activity.
     */
    private var deviceType = ""

    override fun initViews() {}
    override fun getLayoutId() = 2131427368

    /**
     * A case-sensitive substring match over items, kept in list order. For example, "ab" matches
     * "cab" but not "AB".
     */
    private fun searchBrands(keyword: String): List<String> {
        val result = mutableListOf<String>()
        if (items.size > 0) {
            items.forEach {
                if (it.contains(keyword)) {
                    result.add(it)
                }
            }
        }
        return result
    }


    override fun initUI(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, findViewById<LinearLayout>(R.id.rl_top))


        // 按设备类型加载全部品牌和热门品牌
        when (intent.getStringExtra("type").toString().also {
            deviceType = it
        }) {
            "空调" -> {
                items = getAirConditionerBrands()
                hotItems = getTopAirConditionerBrands()
            }

            "电视" -> {
                items = getTvBrands()
                hotItems = getTopTvBrands()
            }

            "机顶盒"-> {
                items = getBoxBrands()
                hotItems = getDomesticBrands()
            }
        }

        // rv_hot gets a four-column grid, with SpaceItemDecoration set to dp(10f) between cells.
        findViewById<RecyclerView>(R.id.rv_hot).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_hot).addItemDecoration(SpaceItemDecoration(dp(10f)))
        val labelAdapter = LabelAdapter()
        findViewById<RecyclerView>(R.id.rv_hot).adapter = labelAdapter
        labelAdapter.アアЧみ(hotItems)
        // A tap casts the adapter's item at that position, read through δみみδア, to String, and then
        // selects it.
        labelAdapter.Чδδδみ { adapter, view, position ->
            selectBrand(adapter.δみみδア(position) as String)
        }

        findViewById<RecyclerView>(R.id.rv_brand).layoutManager = LinearLayoutManager(this)
        brandAdapter = BrandAdapter()
        findViewById<RecyclerView>(R.id.rv_brand).adapter = brandAdapter
        brandAdapter?.δアみЧδみ(2131427426)
        brandAdapter?.Чδδδみ { adapter, view, position ->
            selectBrand(adapter.δみみδア(position) as String)
        }

        findViewById<EditText>(R.id.etBrand).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field shows the popular section again. rv_brand keeps its last
                // results but is hidden.
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<RecyclerView>(R.id.rv_brand).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_hot).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.rv_brand).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_hot).visibility = View.GONE

                    // Each change searches again on the whole text, so results never build on the
                    // previous filter.
                    searchBrands(s.toString()).let {
                        brandAdapter?.setItems(it)
                        brandAdapter?.アアЧみ(it)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
    }


    private fun selectBrand(brand: String) {
        launchBrandPage(brand)
    }

    /**
     * Air conditioners open AirControlActivity with only the brand. Every other type, including an
     * unmatched one, opens TvRemoteActivity with both the type and the brand.
     */
    private fun launchBrandPage(brand: String) {
        if (deviceType == "空调") {
            val intent = Intent(this, AirControlActivity::class.java)
            intent.putExtra("brand", brand)
            startActivity(intent)
        } else {
            val intent = Intent(this, TvRemoteActivity::class.java)
            intent.putExtra("type", deviceType)
            intent.putExtra("brand", brand)
            startActivity(intent)
        }
    }
}
