/*
 * Shows a brand picker for one device category. The "type" extra from the launching intent picks a
 * full brand list and a hot-brand list. The full list is wrapped in BrandItem objects, sorted by
 * pinyin and shown in a vertical list, with a four-column grid of hot brands as its header. A
 * letter side bar maps a touched letter to a section position in the list adapter and scrolls
 * there. Taps in either list go through onBrandSelected to startBrandActivity, and the search row
 * opens BrandSelectActivity3 with the same type.
 */
package com.dalmetix.asozlok.aircontrol

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.app.main.base.BaseActivity
import java.util.Collections
import app.device.home.PinyinIndexAdapter as BrandIndexAdapter
import app.device.home.LabelAdapter
import remotekit.ui.common.brand.PinyinComparator
import com.dalmetix.asozlok.aircontrol.SpaceItemDecoration
import app.device.home.TextUtil
import app.util.helper.StatusBarUtil
import app.util.ClickUtils
import remotekit.util.common.dp
import app.util.SpUtils
import app.common.getDomesticBrands
import app.common.getAirConditionerBrands
import app.common.getTopAirConditionerBrands
import app.common.getTopTvBrands
import app.common.getBoxBrands
import app.common.getTvBrands

class BrandSelectActivity2 : BaseActivity() {
    /**
     * Holds the category string that picks the brand lists here and the target screen in
     * startBrandActivity.
     */
    var type: String = ""
    private var brandNames: ArrayList<String> = ArrayList()
    private var hotBrands: ArrayList<String> = ArrayList()
    private var brandAdapter: BrandIndexAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_select2
    }

    override fun initView() {
    }

    override fun onPause() {
        super.onPause()
        SpUtils.put("isFirst_main", true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst1", true)

        // 状态栏适配
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))

        // A missing extra becomes the text "null" through toString, so no branch below matches and
        // both brand lists stay empty.
        type = intent.getStringExtra("type").toString()

        // ===== 构造品牌数据 =====
        when (type) {
            "空调" -> {
                brandNames = getAirConditionerBrands()
                hotBrands = getTopAirConditionerBrands()
            }

            "机顶盒" -> {
                brandNames = getBoxBrands()
                hotBrands = getDomesticBrands()
            }

            "电视" -> {
                brandNames = getTvBrands()
                hotBrands = getTopTvBrands()
            }
        }

        // 转换为 BrandItem + 按拼音排序
        val sortedList: MutableList<BrandItem> = ArrayList()
        for (name in brandNames) {
            val item = BrandItem()
            item.name = name
            // The normalized name is kept in the pinyin field, which the sort below and the letter
            // index rely on.
            item.pinyin = TextUtil.normalize(name)
            sortedList.add(item)
        }
        // Sorting must finish before the adapter gets the list, so that rows sharing a first
        // letter sit next to each other.
        Collections.sort(sortedList, PinyinComparator())

        // ===== 品牌列表 =====
        brandAdapter = BrandIndexAdapter(sortedList)
        brandAdapter?.setNewData(sortedList)
        // Built after setNewData so the section positions match the sorted rows the adapter now
        // holds.
        brandAdapter?.buildSectionIndex()

        // 热门品牌 Header
        val headerView = LayoutInflater.from(this).inflate(R.layout.item_brand_hot_header, null)
        headerView.findViewById<RecyclerView>(R.id.rv_hot).setLayoutManager(
            GridLayoutManager(
                this,
                4
            )
        )
        headerView.findViewById<RecyclerView>(R.id.rv_hot)
            .addItemDecoration(SpaceItemDecoration(dp(10f)))

        val labelAdapter = LabelAdapter()
        headerView.findViewById<RecyclerView>(R.id.rv_hot).setAdapter(labelAdapter)
        labelAdapter.setNewData(hotBrands)

        labelAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val brand = adapter.getItem(position) as String
            onBrandSelected(brand)
        }

        // The header takes the first row of the list, ahead of every brand row, which is why the
        // scroll code below adjusts positions.
        brandAdapter?.addHeaderView(headerView)


        // 品牌列表
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_brand).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.rv_brand).setAdapter(brandAdapter)

        brandAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val brand = adapter.getItem(position) as BrandItem
            onBrandSelected(brand.name)
        }

        // ===== 侧栏字母索引 =====
        findViewById<LetterSideBar>(R.id.sb_brand).setOverlay(findViewById<TextView>(R.id.tv_selected_letter))
        findViewById<LetterSideBar>(R.id.sb_brand).setOnLetterChangedListener(object :
            LetterSideBar.OnLetterChangedListener {
            override fun onLetterChanged(letter: String?) {
                val position = brandAdapter?.getPositionForSection(letter)
                // A null or negative result leaves the list where it is.
                if (position != null && position >= 0) {
                    // A result of 0 scrolls to the very top, so the hot-brand header stays in
                    // view. Any other result is moved up by one to step past the header, so 5
                    // scrolls to row 6.
                    if (position == 0) {
                        layoutManager.scrollToPositionWithOffset(position, 0)
                    } else {
                        layoutManager.scrollToPositionWithOffset(position.plus(1), 0)
                    }
                }
            }
        })
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener { v: View? -> finish() })
        val llSearch = findViewById<LinearLayout>(R.id.ll_search)
        ClickUtils.setOnClick(
            llSearch,
            object : ClickUtils.OnClickListener {
                override fun onClick() {
                    // The search screen gets the same type, so it can work with the same category.
                    val intent = Intent(this@BrandSelectActivity2, BrandSelectActivity3::class.java)
                    intent.putExtra("type",type)
                    startActivity(intent)
                }
            })
    }

    // ===== 点击逻辑统一入口 =====
    fun onBrandSelected(brand: String) {
        startBrandActivity(brand)
    }

    fun startBrandActivity(brand: String) {
        // Only "空调" opens the air-conditioner screen. Every other type, including an empty or
        // unmatched one, opens TvRemoteActivity and also passes the type along with the brand.
        if(type=="空调"){
            val intent = Intent(this, AirControlActivity::class.java)
            intent.putExtra("brand", brand)
            startActivity(intent)
        }else{
            val intent = Intent(this, TvRemoteActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("brand", brand)
            startActivity(intent)
        }
    }
}
