/*
 * Checks TimePickerActivity's option marking and result, where its top bar sits, and the timer
 * notification service's foreground notice, all under Robolectric. picker() builds a fresh
 * activity with the given time extra and runs it through setup.
 */
package com.ixsavo.app.component

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bs.remote.duoneng.R
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shared.feature.timer.option.TimeAdapter
import shared.feature.timer.option.TimerEvent

@RunWith(RobolectricTestRunner::class)
class TimerScreensTest {

    private fun picker(time: Int): TimePickerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TimePickerActivity::class.java).putExtra("time", time)
        return Robolectric.buildActivity(TimePickerActivity::class.java, intent).setup().get()
    }

    private fun list(a: TimePickerActivity) = a.findViewById<RecyclerView>(R.id.rcv_time_item)

    @Test
    fun timePickerMarksThePassedTimeAndReturnsTheTappedOne() {
        // 15 matches no option, so nothing is marked.
        assertEquals(List(5) { false }, (list(picker(15)).adapter as TimeAdapter).data.map { it.isSelected })
        val a = picker(20)
        val options = (list(a).adapter as TimeAdapter).data
        assertEquals(listOf(5, 10, 20, 30, 40), options.map { it.time })
        assertEquals(listOf(false, false, true, false, false), options.map { it.isSelected })
        // Idling lets the RecyclerView lay out, so view holders exist for the click.
        shadowOf(Looper.getMainLooper()).idle()
        list(a).findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(listOf(false, false, false, false, true), options.map { it.isSelected })
        assertEquals(102, shadowOf(a).resultCode)
        // Tapping the last option returns result code 102 with selectTime 40 and finishes the
        // activity.
        assertEquals(40, shadowOf(a).resultIntent.getIntExtra("selectTime", 0))
        assertTrue(a.isFinishing)
    }

    @Test
    fun theTopBarSitsWholeBelowTheStatusBar() {
        val a = picker(5)
        shadowOf(Looper.getMainLooper()).idle()
        val bar = a.findViewById<ViewGroup>(R.id.rl_time_top)
        // Index 1 is the bar's y in the window. It must equal the status bar height, so the bar
        // starts right below the status bar.
        val top = IntArray(2).also { bar.getLocationInWindow(it) }[1]
        assertTrue(ImmersionBar.getStatusBarHeight(a) > 0)
        assertEquals(ImmersionBar.getStatusBarHeight(a), top)
        // 48 dp in pixels. At density 1.0 this is 48, and at 2.0 it is 96.
        assertEquals((48 * a.resources.displayMetrics.density).toInt(), bar.height)
        for (i in 0 until bar.childCount) assertTrue(bar.getChildAt(i).top >= 0 && bar.getChildAt(i).bottom <= bar.height)
    }

    @Test
    fun timerServiceShowsItsNoticeUntilATimerEvent() {
        // create() then startCommand(flags 0, startId 1) should put the service in the foreground
        // on the "Notifa" channel. A TimerEvent posted on the default bus stops the foreground
        // state, and destroy() must unregister the service from the bus.
        val controller = Robolectric.buildService(TimerNotificationService::class.java).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        assertEquals("Notifa", service.lastForegroundNotification.channelId)
        assertFalse(service.isForegroundStopped)
        EventBus.getDefault().post(TimerEvent())
        assertTrue(service.isForegroundStopped)
        controller.destroy()
        assertFalse(EventBus.getDefault().isRegistered(controller.get()))
    }
}
