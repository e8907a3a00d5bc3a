/*
 * Hosts four tab fragments in one container and switches between them from a bottom bar of four
 * LinearLayout tabs. initData reattaches any fragments the fragment manager restored, then shows
 * the diary tab through selectFirstTab. Each tab click hides every known fragment, resets all tab
 * visuals, logs an analytics event, then adds its fragment on first use or shows it afterwards.
 * Each tab's isSelected flag records which tab is current, and the click handlers use it to ignore
 * taps on the tab already shown.
 */
package com.app.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.bs.remote.duoneng.R
import com.gyf.immersionbar.ImmersionBar
import com.app.main.base.BaseActivity
import com.ixsavo.app.component.CallStyleFragment
import com.umeng.analytics.MobclickAgent
import app.device.ui.home.DiaryFragment
import app.gallery.adapter.DiscoverFragment
import app.ui.legal.agreement.MineFragment

class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        // The views looked up below by R.id must exist in this layout.
        return 2131427357
    }

    override fun initViews() {}

    /**
     * Time of the last back press that showed the toast, in System.currentTimeMillis units; the
     * starting 0 makes the first press always count as a first tap.
     */
    var lastBackPressTime: Long = 0


    // Fragment变量
    var diaryFragment: DiaryFragment? = null     // 日记
    var callStyleFragment: CallStyleFragment? = null      // 主页
    var discoverFragment: DiscoverFragment? = null       // 发现
    var mineFragment: MineFragment? = null // 闹钟

    /**
     * Matching restored fragments by type keeps the tab handlers from adding a second copy of a
     * fragment that the manager already holds.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager has brought the old fragments back.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is DiaryFragment -> diaryFragment = it
                is CallStyleFragment -> callStyleFragment = it
                is DiscoverFragment -> discoverFragment = it
                is MineFragment -> mineFragment = it
            }
        }
        // Only the diary fragment is created eagerly; the other three stay null until their tab is
        // first clicked.
        if (diaryFragment == null) diaryFragment = DiaryFragment()
        // Relies on diaryFragment being set just above, because selectFirstTab asserts it
        // non-null.
        selectFirstTab()
        // All four handlers receive the clicked view but never read it.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { onDiaryTabClick(it) }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { onHomeTabClick(it) }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener { onDiscoverTabClick(it) }
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener { onAlarmTabClick(it) }
    }
    /**
     * Example: a press at 10000 ms differs from 0 by more than 2000, so the toast shows and 10000
     * is stored; a press at 11500 differs by 1500 and finishes the activity; a press at 13000
     * instead would differ by 3000 and show the toast again.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }
    /**
     * Null fields are skipped, so fragments whose tab was never opened are not touched.
     */
    fun hideFragments(transaction: FragmentTransaction) {
        diaryFragment?.let { transaction.hide(it) }
        callStyleFragment?.let { transaction.hide(it) }
        discoverFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
    }

    /**
     * Adds the diary fragment (or, when restored, shows it over the others) and marks its tab
     * selected, so tapping the diary tab right after start does nothing.
     */
    fun selectFirstTab() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        val transaction = supportFragmentManager.beginTransaction()
        if (diaryFragment!!.isAdded) {
            hideFragments(transaction)
            transaction.show(diaryFragment!!)
        } else transaction.add(R.id.fragment_container, diaryFragment!!)
        transaction.commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(this.resources.getColor(2131034160))
        findViewById<ImageView>(R.id.iv_one).setImageResource(2131492911)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    /**
     * Every tab goes back to the same unselected text color, and each icon goes to its own
     * resource. Callers then restyle only the chosen tab.
     */
    fun resetTabs() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false
        findViewById<TextView>(R.id.tv_one).setTextColor(this.resources.getColor(2131034167))
        findViewById<TextView>(R.id.tv_two).setTextColor(this.resources.getColor(2131034167))
        findViewById<TextView>(R.id.tv_three).setTextColor(this.resources.getColor(2131034167))
        findViewById<TextView>(R.id.tv_five).setTextColor(this.resources.getColor(2131034167))

        findViewById<ImageView>(R.id.iv_one).setImageResource(2131492910)
        findViewById<ImageView>(R.id.iv_two).setImageResource(2131492917)
        findViewById<ImageView>(R.id.iv_three).setImageResource(2131492985)
        findViewById<ImageView>(R.id.iv_five).setImageResource(2131492922)
    }
    /**
     * The four tab handlers follow the same order: hide all, reset visuals, log the event, set the
     * status bar, then add or show the fragment and restyle the tab, with one commit at the end.
     */
    fun onAlarmTabClick(view: View) {
        // Returning early here skips the event log and leaves the fragment's visibility unchanged
        // for repeat taps.
        if (findViewById<LinearLayout>(R.id.ll_five).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        MobclickAgent.onEvent(this,"alarm")
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // A null field means the fragment was neither restored nor opened yet, so it is added to
        // the container; later clicks only show it, and the hidden instance keeps its state.
        if (mineFragment == null) {
            mineFragment = MineFragment()
            transaction.add(R.id.fragment_container, mineFragment!!)
        } else {
            transaction.show(mineFragment!!)
        }
        findViewById<TextView>(R.id.tv_five).setTextColor(this.resources.getColor(2131034160))
        findViewById<ImageView>(R.id.iv_five).setImageResource(2131492925)
        findViewById<LinearLayout>(R.id.ll_five).isSelected = true
        // Commit comes after the view updates, but the hide and show or add run together because
        // they belong to one transaction.
        transaction.commit()
    }
    /**
     * Same flow as onAlarmTabClick, for the third tab and the discoverFragment field.
     */
    fun onDiscoverTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        MobclickAgent.onEvent(this,"faxian")
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        if (discoverFragment == null) {
            discoverFragment = DiscoverFragment()
            transaction.add(R.id.fragment_container, discoverFragment!!)
        } else {
            transaction.show(discoverFragment!!)
        }
        findViewById<TextView>(R.id.tv_three).setTextColor(this.resources.getColor(2131034160))
        findViewById<ImageView>(R.id.iv_three).setImageResource(2131492986)
        findViewById<LinearLayout>(R.id.ll_three).isSelected = true
        transaction.commit()
    }

    /**
     * Same flow as onAlarmTabClick, for the second tab and the callStyleFragment field.
     */
    fun onHomeTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_two).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        MobclickAgent.onEvent(this,"home")
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (callStyleFragment == null) {
            callStyleFragment = CallStyleFragment()
            transaction.add(R.id.fragment_container, callStyleFragment!!)
        } else {
            transaction.show(callStyleFragment!!)
        }
        findViewById<TextView>(R.id.tv_two).setTextColor(this.resources.getColor(2131034160))
        findViewById<ImageView>(R.id.iv_two).setImageResource(2131492918)
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true
        transaction.commit()
    }
    /**
     * Until another tab is chosen, the guard makes this a no-op because selectFirstTab already
     * marks the first tab selected.
     */
    fun onDiaryTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        MobclickAgent.onEvent(this,"diary")
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // initData always sets diaryFragment, so the show branch is the usual path here.
        if (diaryFragment == null) {
            diaryFragment = DiaryFragment()
            transaction.add(R.id.fragment_container, diaryFragment!!)
        } else {
            transaction.show(diaryFragment!!)
        }
        findViewById<TextView>(R.id.tv_one).setTextColor(this.resources.getColor(2131034160))
        findViewById<ImageView>(R.id.iv_one).setImageResource(2131492911)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        transaction.commit()
    }
}
