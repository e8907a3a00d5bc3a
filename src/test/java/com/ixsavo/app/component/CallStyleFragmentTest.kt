/*
 * Exercises the call-style page inside MainActivity under Robolectric: the delay, caller, number
 * and style it sets, and the CallState events it posts on the default EventBus. BusRecorder
 * subscribes to that bus and keeps each CallState and TimerEvent it receives in arrival order. The
 * test registers it before each test and unregisters it afterwards. CallManager holds call state
 * outside the activity, and tests set it directly and read it back. open() builds MainActivity,
 * clicks the tab that shows the fragment and lets the looper run, so later clicks find its views.
 */
package com.ixsavo.app.component

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.main.call.CallManager
import app.ui.main.call.CallState
import com.app.main.MainActivity
import com.bs.remote.duoneng.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import shared.feature.timer.option.TimeAdapter
import shared.feature.timer.option.TimerEvent
import java.time.Duration

/** Records what goes over the bus. */
class BusRecorder {
    /**
     * Tests clear this list between steps to assert on a single action's events.
     */
    val events = mutableListOf<Any>()

    /**
     * EventBus matches subscribers by parameter type. By default it also delivers subclasses, so
     * Start, Waiting and the other CallState cases arrive here. With the default posting thread
     * mode, delivery is synchronous, so an event is in the list as soon as post() returns.
     */
    @Subscribe
    fun on(event: CallState) {
        events += event
    }

    @Subscribe
    fun on(event: TimerEvent) {
        events += event
    }

    /** Each test starts and ends with the call idle, and records only its own events. */
    fun attach() {
        // Idle is posted before register here, and after unregister in detach(), so neither reset
        // is recorded.
        EventBus.getDefault().post(CallState.Idle)
        EventBus.getDefault().register(this)
    }

    fun detach() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(CallState.Idle)
    }
}

@RunWith(RobolectricTestRunner::class)
class CallStyleFragmentTest {

    private val bus = BusRecorder()
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun reset() = bus.attach()

    @After
    fun release() {
        // controller exists only if the test called open(). When a test opens twice, the second
        // activity is the one destroyed here.
        if (::controller.isInitialized) controller.destroy()
        bus.detach()
    }

    private fun open(): CallStyleFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<LinearLayout>(R.id.ll_two).performClick()
        idle()
        // The !! fails if clicking ll_two did not create the fragment.
        return controller.get().callStyleFragment!!
    }

    /**
     * Advances the paused main looper by 2 s, running every post due within that time, including
     * countdown ticks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun click(f: CallStyleFragment, id: Int) {
        f.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun text(f: CallStyleFragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun setupPicksDelayCallerNumberAndStyle() {
        val f = open()
        val grid = f.requireView().findViewById<RecyclerView>(R.id.rcv_time_item)
        val options = (grid.adapter as TimeAdapter).data
        assertEquals(listOf(5, 10, 20, 30, 40), options.map { it.time })
        assertEquals(listOf(true, false, false, false, false), options.map { it.isSelected })
        // Selecting position 2 (20 s) clears the default first option, both in the adapter data
        // and in the cell's selected state.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals(listOf(false, false, true, false, false), options.map { it.isSelected })
        assertTrue(grid.findViewHolderForAdapterPosition(2)!!.itemView.isSelected)

        click(f, R.id.rl_select_people)
        ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).clickOnItem(2) }
        idle()
        assertEquals("老板", text(f, R.id.rl_select_people))
        click(f, R.id.rl_select_number)
        ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).clickOnItem(4) }
        idle()
        assertEquals("10086", text(f, R.id.rl_select_number))

        click(f, R.id.rl_select_style)
        // The style row starts CallStylePickerActivity for a result, passing the current style 1.
        val request = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(CallStylePickerActivity::class.java.name, request.intent.component!!.className)
        assertEquals(1, request.intent.getIntExtra("style", -1))
        // Robolectric does not launch the started activity, so the test builds it from the same
        // intent and hands its result back with receiveResult.
        val picker = Robolectric.buildActivity(CallStylePickerActivity::class.java, request.intent).setup().get()
        assertTrue(picker.findViewById<View>(R.id.tv_call_style_1).isSelected)
        picker.findViewById<View>(R.id.tv_call_style_3).performClick()
        assertEquals(103, shadowOf(picker).resultCode)
        assertTrue(picker.isFinishing)
        shadowOf(controller.get()).receiveResult(request.intent, 103, shadowOf(picker).resultIntent)
        idle()
        assertEquals("来电样式3", text(f, R.id.tv_style))

        click(f, R.id.tv_ml_click)
        assertEquals(20, CallManager.getDelaySeconds())
        // The posted Start carries the 20 s delay, the chosen caller and number, and style 3 from
        // the picker.
        assertEquals(CallState.Start(20, "老板", "10086", true, true, 3), bus.events.filterIsInstance<CallState.Start>().last())
    }

    @Test
    fun theTimeRowOpensThePickerAndItsChoiceIsTheDelay() {
        val f = open()
        click(f, R.id.rl_select_time)
        val request = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(TimePickerActivity::class.java.name, request.intent.component!!.className)
        val picker = Robolectric.buildActivity(TimePickerActivity::class.java, request.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rcv_time_item)
        // The picker opens with the first option marked, matching the page's default.
        assertEquals(listOf(true, false, false, false, false), (list.adapter as TimeAdapter).data.map { it.isSelected })
        idle()
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        shadowOf(controller.get()).receiveResult(request.intent, 102, shadowOf(picker).resultIntent)
        idle()
        val grid = f.requireView().findViewById<RecyclerView>(R.id.rcv_time_item)
        assertEquals(listOf(false, false, false, true, false), (grid.adapter as TimeAdapter).data.map { it.isSelected })
        assertTrue(grid.findViewHolderForAdapterPosition(3)!!.itemView.isSelected)
        click(f, R.id.tv_ml_click)
        assertEquals(30, bus.events.filterIsInstance<CallState.Start>().last().seconds)
        // 28 is the 30 s delay minus the 2 s that click() idles after starting. The same
        // arithmetic gives Waiting(3) from the 5 s default below.
        assertEquals(CallState.Waiting(28), CallManager.getState())
    }

    @Test
    fun startStopsTheRunningCallThenPostsStartAndRequestIsAnswered() {
        val f = open()
        bus.events.clear()
        click(f, R.id.tv_ml_click)
        // Starting first posts Idle to stop any running call, then Start with the defaults: 5 s
        // and style 1.
        assertEquals(CallState.Idle, bus.events[0])
        assertEquals(CallState.Start(5, "妈妈", "13800138000", true, true, 1), bus.events[1])
        assertEquals(CallState.Waiting(3), CallManager.getState())

        bus.events.clear()
        EventBus.getDefault().post(CallState.Request)
        // The Request posted here is recorded first. The Ready answer is posted synchronously
        // while that post is being delivered.
        assertEquals(listOf(CallState.Request, CallState.Ready), bus.events)
    }

    @Test
    fun eachStatePostsStartUpdateOrNothing() {
        val f = open()
        // postCallSettings is private, so it is called by reflection with no arguments.
        val post = CallStyleFragment::class.java.getDeclaredMethod("postCallSettings").apply { isAccessible = true }
        // Each pair is a state and the settings event it should produce. Idle and Ready post Start
        // with the set delay of 9. Waiting(7) posts Start with its remaining 7 instead. Ringing(3)
        // posts Update with 3. Request posts nothing.
        val cases = listOf(
            CallState.Idle to CallState.Start(9, "妈妈", "13800138000", true, true, 1),
            CallState.Ready to CallState.Start(9, "妈妈", "13800138000", true, true, 1),
            CallState.Waiting(7) to CallState.Start(7, "妈妈", "13800138000", true, true, 1),
            CallState.Ringing(3) to CallState.Update(3, "妈妈", "13800138000", true, true, 1),
            CallState.Request to null
        )
        for ((state, expected) in cases) {
            EventBus.getDefault().post(CallState.Idle)
            CallManager.setState(state)
            CallManager.setDelaySeconds(9)
            bus.events.clear()
            post.invoke(f)
            // state.toString() names the failing case. firstOrNull skips other recorded events
            // such as the Idle posted at the start of the round.
            assertEquals(state.toString(), expected, bus.events.firstOrNull { it is CallState.Start || it is CallState.Update })
        }
    }

    @Test
    fun aPendingCallIsResetWhenThePageStarts() {
        CallManager.setState(CallState.Waiting(3))
        CallManager.setDelaySeconds(8)
        CallManager.setCountingDown(true)
        open()
        // A waiting, counting-down call found when the page opens is cleared to Idle with a 0
        // delay.
        assertEquals(CallState.Idle, CallManager.getState())
        assertEquals(0, CallManager.getDelaySeconds())
        assertFalse(CallManager.isCallPending())
        // Destroys the first activity before open() builds a second one.
        controller.destroy()

        CallManager.setState(CallState.Ready)
        CallManager.setDelaySeconds(8)
        open()
        // A Ready state and its delay survive the page opening.
        assertEquals(CallState.Ready, CallManager.getState())
        assertEquals(8, CallManager.getDelaySeconds())
    }
}
