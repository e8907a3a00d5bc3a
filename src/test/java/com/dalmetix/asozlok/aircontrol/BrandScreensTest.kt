/*
 * Covers the three brand screens: the indexed list with a hot grid and a letter bar, the search
 * page, and the plain brand list. start() opens a screen with the device type as an extra. row()
 * idles first, because view holders only exist after layout. next() takes the intent that was
 * started and checks its class and its type and brand extras; a null expectation means the extra
 * is absent. The tests follow which remote screen each choice opens and which extras it carries.
 */
package com.dalmetix.asozlok.aircontrol

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.getDomesticBrands
import app.common.getAirConditionerBrands
import app.common.getTopAirConditionerBrands
import app.common.getBoxBrands
import app.device.home.TextUtil
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrandScreensTest {

    private fun <T : Activity> start(cls: Class<T>, type: String): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtra("type", type)).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Suppress("UNCHECKED_CAST")
    private fun adapter(list: RecyclerView) = list.adapter as BaseQuickAdapter<Any, *>

    private fun row(list: RecyclerView, position: Int): View {
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun next(activity: Activity, cls: Class<*>, type: String?, brand: String?) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        assertEquals(type, intent.getStringExtra("type"))
        assertEquals(brand, intent.getStringExtra("brand"))
    }

    // Hot header, pinyin-sorted groups, letter bar, search row, a brand opens the remote
    @Test
    fun brandIndexGroupsByPinyinAndScrollsToALetter() {
        val a = start(BrandSelectActivity2::class.java, "空调")
        val list = a.findViewById<RecyclerView>(R.id.rv_brand)
        val hot = adapter(list).headerLayout!!.findViewById<RecyclerView>(R.id.rv_hot)
        // The hot brands header is a grid with four columns.
        assertEquals(4, (hot.layoutManager as GridLayoutManager).spanCount)
        assertEquals(getTopAirConditionerBrands(), adapter(hot).data)

        val items = adapter(list).data.map { it as BrandItem }
        // Each row's group letter comes from capitalizeInitial of its pinyin; a sorted letter list
        // means the rows are grouped by letter.
        val letters = items.map { TextUtil.capitalizeInitial(it.pinyin) }
        assertEquals(letters.sorted(), letters)
        val h = items.filterIndexed { i, _ -> letters[i] == "H" }.map { it.name }
        assertTrue(h.containsAll(listOf("海尔", "HITACHI", "华为")))
        // This index is into the data; the header takes adapter position 0, so the matching row
        // sits at firstH + 1.
        val firstH = letters.indexOf("H")

        val bar = a.findViewById<LetterSideBar>(R.id.sb_brand)
        // The bar is taken as 26 equal letter slots, and 7.5 slots down is the middle of slot 7,
        // which is H when A is 0; on a 260 px bar that gives y = 75.
        val y = bar.height * 7.5f / 26
        // The arguments are downTime, eventTime, action, x, y and metaState.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5f, y, 0))
        idle()
        assertEquals("H", a.findViewById<TextView>(R.id.tv_selected_letter).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_selected_letter).visibility)
        // The touch scrolls the list so the first H row is at the top.
        assertEquals(firstH + 1, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        // Only the first row of a group shows the letter header; the row after it, also in H,
        // hides it.
        assertEquals(View.VISIBLE, row(list, firstH + 1).findViewById<View>(R.id.text_view).visibility)
        assertEquals("H", row(list, firstH + 1).findViewById<TextView>(R.id.text_view).text.toString())
        assertEquals(View.GONE, row(list, firstH + 2).findViewById<View>(R.id.text_view).visibility)

        a.findViewById<View>(R.id.ll_search).performClick()
        // The search row opens the search screen with the type and no brand.
        next(a, BrandSelectActivity3::class.java, "空调", null)
        row(list, firstH + 1).performClick()
        // A brand row on this screen opens the air-conditioner remote with only the brand extra.
        next(a, AirControlActivity::class.java, null, items[firstH].name)
    }

    // Hot brands on an empty box, matches narrow and widen, none shows the empty view
    @Test
    fun brandSearchFiltersTheTypeBrands() {
        val a = start(BrandSelectActivity3::class.java, "机顶盒")
        val box = a.findViewById<EditText>(R.id.etBrand)
        val results = a.findViewById<RecyclerView>(R.id.rv_brand)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_hot).visibility)
        // With the search box empty, the hot section shows getDomesticBrands().
        assertEquals(getDomesticBrands(), adapter(a.findViewById(R.id.rv_hot)).data)

        box.setText("盒")
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_hot).visibility)
        // "盒" matches every brand that contains it, kept in the type's list order.
        assertEquals(listOf("安卓盒子", "魔百盒", "天猫魔盒"), adapter(results).data)
        box.setText("魔盒")
        assertEquals(listOf("天猫魔盒"), adapter(results).data)
        box.setText("xyz")
        assertTrue(adapter(results).data.isEmpty())
        // With no matches, position 0 holds the adapter's empty view, which has the tv_brand_empty
        // view.
        assertTrue(row(results, 0).findViewById<View>(R.id.tv_brand_empty) != null)
        box.setText("盒")
        // Row 1 of the "盒" results is the second match, and it opens the TV remote with both
        // extras.
        row(results, 1).performClick()
        next(a, TvRemoteActivity::class.java, "机顶盒", "魔百盒")
        box.setText("")
        // Clearing the text brings back the hot section.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_hot).visibility)
        a.findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(a.isFinishing)
    }

    // The brand lists and the remote follow the type name
    @Test
    fun brandListAndRemoteFollowTheTypeName() {
        val air = start(BrandSelectActivity::class.java, "空调")
        val airList = air.findViewById<RecyclerView>(R.id.rv_brand)
        assertEquals(getAirConditionerBrands(), adapter(airList).data)
        row(airList, 0).performClick()
        // The air-conditioner list opens AirControlActivity with only the brand, and not the
        // type-and-brand remote that other types use.
        next(air, AirControlActivity::class.java, null, "格力")
        assertTrue(air.isFinishing)
        val box = start(BrandSelectActivity::class.java, "机顶盒")
        // The same screen lists getBoxBrands() when the type is set-top box.
        assertEquals(getBoxBrands(), adapter(box.findViewById(R.id.rv_brand)).data)
    }
}
