/*
 * Runs MainActivity under Robolectric to check its startup wiring, its bottom tab bar, how it
 * restores fragments after recreation, and its double-back exit. Each test makes one start() call
 * through the shared controller, and the @After hook destroys whatever activity that controller
 * holds. The extension helpers read a tab's icon resource id, its label colour, and the fragments
 * now visible. After every tab click the test idles the main looper, so posted fragment
 * transactions run before the assertions.
 */
package com.app.main

import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.device.ui.home.DiaryFragment
import app.gallery.adapter.DiscoverFragment
import app.ui.legal.agreement.MineFragment
import com.app.base.App
import com.bs.remote.duoneng.R
import com.feedback.viewmodel.FeedbackViewModel
import com.ixsavo.app.component.CallStyleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own
     * controller, and recreate() and destroy() act on that same controller.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    /**
     * setup() takes the activity through create, start, post-create, resume and visible before
     * get() returns it; each test should call this only once.
     */
    private fun start(): MainActivity = controller.setup().get()

    // The call page registers on the process-wide EventBus until its view goes.
    @After
    fun destroy() {
        controller.destroy()
    }

    /**
     * createdFromResId gives the resource id the drawable was inflated from, so icons are compared
     * with R.mipmap constants rather than bitmaps.
     */
    private fun MainActivity.iconOf(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * currentTextColor is the resolved ARGB int, so it can be compared with getColor() of a colour
     * resource.
     */
    private fun MainActivity.colourOf(id: Int) = findViewById<TextView>(id).currentTextColor

    /**
     * Hidden tab fragments stay in the manager, so only the visible ones count; callers use
     * single() to require exactly one.
     */
    private fun MainActivity.shown(): List<Fragment> = supportFragmentManager.fragments.filter { it.isVisible }

    @Test
    fun appStartsKoinWithTheViewModels() {
        // Robolectric creates the manifest's application class, so this confirms App is the class
        // in use before the activity starts.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val activity = start()
        // getViewModel resolves through Koin, so a non-null result shows the Koin modules were
        // loaded by the time the activity is set up.
        assertNotNull(activity.getViewModel(FeedbackViewModel::class))
    }

    @Test
    fun opensOnTheDeviceTab() {
        val activity = start()
        // Lets any fragment commit posted during setup run before the first tab is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<LinearLayout>(R.id.ll_one).isSelected)
        assertEquals(activity.getColor(R.color.tab_selected), activity.colourOf(R.id.tv_one))
        assertEquals(R.mipmap.tab_device_selected, activity.iconOf(R.id.iv_one))
        // single() fails if no fragment is visible or more than one is.
        assertTrue(activity.shown().single() is DiaryFragment)
    }

    @Test
    fun eachTabShowsItsFragmentOnceCreated() {
        val activity = start()
        // Each triple holds a tab container, its label and the fragment class it should show; tab
        // one comes last so the loop ends by returning to the default tab.
        val tabs = listOf(
            Triple(R.id.ll_two, R.id.tv_two, CallStyleFragment::class.java),
            Triple(R.id.ll_three, R.id.tv_three, DiscoverFragment::class.java),
            Triple(R.id.ll_five, R.id.tv_five, MineFragment::class.java),
            Triple(R.id.ll_one, R.id.tv_one, DiaryFragment::class.java),
        )
        // map keeps the fragment shown after each click in visiting order, so first[1] is the
        // fragment created by the first visit to tab three.
        val first = tabs.map { (tab, text, type) ->
            activity.findViewById<LinearLayout>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = activity.shown().single()
            assertTrue(type.isInstance(fragment))
            assertEquals(activity.getColor(R.color.tab_selected), activity.colourOf(text))
            // Every other tab in the list must be unselected and use the unselected colour, so
            // exactly one tab is highlighted at a time.
            tabs.filter { it.first != tab }.forEach {
                assertFalse(activity.findViewById<LinearLayout>(it.first).isSelected)
                assertEquals(activity.getColor(R.color.tab_unselected), activity.colourOf(it.second))
            }
            fragment
        }
        // After the loop ends on tab one, tab five's icon must have gone back to its normal image.
        assertEquals(R.mipmap.tab_mine_normal, activity.iconOf(R.id.iv_five))
        activity.findViewById<LinearLayout>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame shows the second visit reuses the fragment from the first visit instead of
        // building a new one.
        assertSame(first[1], activity.shown().single())
        assertEquals(R.mipmap.tab_wardrobe_selected, activity.iconOf(R.id.iv_three))
        // Four fragments with views means each visited tab was created once and then kept hidden;
        // a duplicate would raise the count.
        assertEquals(4, activity.supportFragmentManager.fragments.count { it.view != null })
    }

    @Test
    fun aRecreatedActivityTakesUpItsRestoredFragments() {
        // Opens tab three before recreation, so the saved state holds that tab's fragment as well
        // as the default one.
        start().findViewById<LinearLayout>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The recreated activity opens on the device tab, not on the tab that was selected before.
        assertTrue(activity.shown().single() is DiaryFragment)
        activity.findViewById<LinearLayout>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.shown().single() is DiscoverFragment)
        // Only two fragments have views, so the restored fragment for tab three is reused and no
        // second copy is added next to it.
        assertEquals(2, activity.supportFragmentManager.fragments.count { it.view != null })
    }

    @Test
    fun tappingTheSelectedTabChangesNothing() {
        val activity = start()
        shadowOf(Looper.getMainLooper()).idle()
        val before = activity.shown().single()
        activity.findViewById<LinearLayout>(R.id.ll_one).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(before, activity.shown().single())
        // Tapping the tab that is already selected must not add a fragment.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.view != null })
    }

    @Test
    fun backTwiceWithinTwoSecondsFinishes() {
        val activity = start()
        // The first press only shows the prompt toast and must not finish.
        activity.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Moving the last press 2500 ms into the past puts it outside the two-second window, so
        // the next press counts as a first press again and does not finish.
        activity.lastBackPressTime = System.currentTimeMillis() - 2500
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // This press comes straight after the previous one, inside the window, so the activity
        // finishes.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
