/*
 * Tests CallManager's delayed-call flow under Robolectric, driven by EventBus posts of CallState
 * values and the main looper's fake clock. A Start event sets a Waiting countdown and starts
 * TimerNotificationService. Each second lowers the count, and at zero the state becomes Ringing, a
 * TimerEvent is posted and the vibrator runs if asked. BusRecorder is attached before each test
 * and detached after, and its events list lets the tests check what was posted.
 */
package app.ui.main.call

import android.content.Context
import android.os.Looper
import android.os.Vibrator
import com.ixsavo.app.component.BusRecorder
import com.ixsavo.app.component.TimerNotificationService
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shared.feature.timer.option.TimerEvent
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallManagerTest {

    private val bus = BusRecorder()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow is looked up on each read, so isVibrating reflects the current state.
     */
    private val vibrator get() = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)

    @Before
    fun reset() = bus.attach()

    @After
    fun release() = bus.detach()

    private fun seconds(n: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n))

    private fun start(delay: Int, ring: Boolean, vibrate: Boolean) {
        // The delay is set on CallManager as well as carried in the Start event.
        CallManager.setDelaySeconds(delay)
        EventBus.getDefault().post(CallState.Start(delay, "妈妈", "10086", ring, vibrate, 1))
    }

    @Test
    fun aStartedCallWaitsItsDelayThenRingsUntilIdle() {
        start(2, ring = true, vibrate = true)
        assertEquals(CallState.Waiting(2), CallManager.getState())
        assertTrue(CallManager.isCallPending())
        // Starting a countdown also starts the notification service.
        assertEquals(TimerNotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        seconds(1)
        assertEquals(CallState.Waiting(1), CallManager.getState())
        // There is no vibration while the call is still waiting.
        assertFalse(vibrator.isVibrating)
        // Clearing the recorded events isolates what the final second posts.
        bus.events.clear()
        seconds(1)
        assertEquals(CallState.Ringing(2), CallManager.getState())
        assertFalse(CallManager.isCallPending())
        assertTrue(vibrator.isVibrating)
        assertTrue(bus.events.any { it is TimerEvent })
        assertTrue(bus.events.contains(CallState.Ringing(2)))

        // Posting Idle ends the call: the state becomes Idle, vibration stops, and later seconds
        // don't restart it.
        EventBus.getDefault().post(CallState.Idle)
        assertEquals(CallState.Idle, CallManager.getState())
        assertFalse(vibrator.isVibrating)
        seconds(5)
        assertEquals(CallState.Idle, CallManager.getState())
    }

    @Test
    fun theCounterStopsAtZeroAndAClearedCountdownNeverRings() {
        // A zero delay rings at once, and with vibrate false the vibrator stays off.
        start(0, ring = false, vibrate = false)
        assertEquals(CallState.Ringing(0), CallManager.getState())
        assertFalse(vibrator.isVibrating)
        seconds(3)
        // The remaining count stays at 0 as time passes instead of going below it.
        assertEquals(0, CallManager.getRemainingSeconds())

        start(3, ring = false, vibrate = true)
        seconds(1)
        // Turning the countdown off mid-wait stops the call: five more seconds post no CallState,
        // a single TimerEvent, and no vibration.
        CallManager.setCountingDown(false)
        bus.events.clear()
        seconds(5)
        assertEquals(listOf<Any>(), bus.events.filterIsInstance<CallState>())
        assertTrue(bus.events.single() is TimerEvent)
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun aRingingCallStopsVibratingByItself() {
        start(0, ring = false, vibrate = true)
        assertTrue(vibrator.isVibrating)
        // Vibration is still on after 29 seconds and has stopped by 31.
        seconds(29)
        assertTrue(vibrator.isVibrating)
        seconds(2)
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun anUpdateWhileRingingSwitchesTheVibration() {
        start(0, ring = false, vibrate = false)
        // An Update with vibrate true while ringing turns the vibration on.
        EventBus.getDefault().post(CallState.Update(0, "妈妈", "10086", false, true, 1))
        assertTrue(vibrator.isVibrating)
    }
}
