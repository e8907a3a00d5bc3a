/*
 * Walks the add-device wizard screen by screen under Robolectric. Robolectric does not launch the
 * next activity itself, so next() takes the intent the current screen started, checks its target
 * class, and the test builds the following screen from that intent. tap() idles the looper before
 * clicking a RecyclerView row, because the view holder only exists after layout, and idles again
 * afterwards for posted work. ShadowIrEmitter is installed only where @Config names it; it makes
 * ConsumerIrManager report an emitter, which changes the path the type screen takes.
 */
package com.dalmetix.asozlok.aircontrol

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.getTvBrands
import app.device.home.ActionItem
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A phone with an IR emitter. */
@Implements(ConsumerIrManager::class)
class ShadowIrEmitter {
    /**
     * Replaces the framework constructor with a no-op.
     */
    @Implementation
    protected fun __constructor__(context: Context) {}

    /**
     * Always reports an emitter, so code that checks hasIrEmitter() takes the IR path.
     */
    @Implementation
    protected fun hasIrEmitter() = true
}

@RunWith(RobolectricTestRunner::class)
class AddWizardTest {

    /**
     * With a null intent, Robolectric builds a default one for the class.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun tap(activity: Activity, listId: Int, position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test if the row at that position has not been laid out.
        activity.findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun next(activity: Activity, cls: Class<*>): Intent {
        // nextStartedActivity removes the intent from the started queue, so a second call returns
        // the next one, or null.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    // Without an IR emitter: the lock dialog leads to BackBarActivity, whose back closes it
    @Test
    fun withoutIrTheLockDialogLeadsToBackBar() {
        val types = start(DeviceTypeActivity::class.java)
        // The type list offers exactly three device types.
        assertEquals(3, types.findViewById<RecyclerView>(R.id.rv_device).adapter!!.itemCount)
        tap(types, R.id.rv_device, 0)
        // With no emitter, tapping the first type opens a dialog instead of moving to the location
        // screen.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.iv_lock).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val back = start(BackBarActivity::class.java, next(types, BackBarActivity::class.java))
        // The notice has no id of its own, so it is found by position as the second child of the
        // top bar's parent.
        val notice = (back.findViewById<View>(R.id.rl_top).parent as ViewGroup).getChildAt(1) as TextView
        assertEquals(back.getString(R.string.remotes_ir_notice), notice.text.toString())
        back.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(back.isFinishing)
    }

    // With an IR emitter: type, location, room, brand list, remote; the type name travels on
    @Test
    @Config(shadows = [ShadowIrEmitter::class])
    fun withIrTheTypeNameReachesTheRemote() {
        val types = start(DeviceTypeActivity::class.java)
        // The second type carries its name to the location screen in the type extra.
        tap(types, R.id.rv_device, 1)
        val toLocation = next(types, LocationActivity::class.java)
        assertEquals("电视", toLocation.getStringExtra("type"))
        // Each wizard screen finishes itself after starting the next one, so back does not return
        // through the steps.
        assertTrue(types.isFinishing)

        val location = start(LocationActivity::class.java, toLocation)
        // Four locations are offered; the last one is chosen.
        assertEquals(4, location.findViewById<RecyclerView>(R.id.rv_location).adapter!!.itemCount)
        tap(location, R.id.rv_location, 3)
        val rooms = start(RoomSelectActivity::class.java, next(location, RoomSelectActivity::class.java))
        assertTrue(location.isFinishing)

        rooms.findViewById<View>(R.id.tv_add).performClick()
        // Adding with no room chosen shows a toast and starts nothing.
        assertEquals("请选择设备所在的房间", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(rooms).nextStartedActivity)
        // Tapping room 0 and then room 2 must leave only room 2 marked, so choosing a room clears
        // the earlier choice.
        tap(rooms, R.id.rv_room, 0)
        tap(rooms, R.id.rv_room, 2)
        @Suppress("UNCHECKED_CAST")
        val roomList = rooms.findViewById<RecyclerView>(R.id.rv_room).adapter as BaseQuickAdapter<ActionItem, *>
        // The isVisible flag on each ActionItem acts as the selection mark, giving [false, false,
        // true, false] after the two taps.
        assertEquals(listOf(false, false, true, false), roomList.data.map { it.isVisible })
        rooms.findViewById<View>(R.id.tv_add).performClick()
        val toBrands = next(rooms, BrandSelectActivity::class.java)
        assertEquals("电视", toBrands.getStringExtra("type"))
        assertTrue(rooms.isFinishing)

        val brands = start(BrandSelectActivity::class.java, toBrands)
        @Suppress("UNCHECKED_CAST")
        val brandList = brands.findViewById<RecyclerView>(R.id.rv_brand).adapter as BaseQuickAdapter<String, *>
        // For this type the brand screen lists exactly getTvBrands(), in that order.
        assertEquals(getTvBrands(), brandList.data)
        tap(brands, R.id.rv_brand, 2)
        val remote = next(brands, TvRemoteActivity::class.java)
        assertEquals("电视", remote.getStringExtra("type"))
        // The third brand row opens the remote with both the type name and the brand.
        assertEquals("TCL", remote.getStringExtra("brand"))
        assertTrue(brands.isFinishing)
    }
}
