/*
 * Runs a fake incoming call as one shared state driven by bus events. A Start clears any earlier
 * run, takes the ring and vibrate flags, starts the timer notification service and ticks once a
 * second on the main-thread handler. At zero it switches to Ringing, posts a TimerEvent to end the
 * notice, alerts and posts the Ringing state. An Update changes the flags and alerts again only
 * while ringing. An Idle cancels the pending tick and silences.
 */
package app.ui.main.call

import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import androidx.core.content.ContextCompat
import com.app.base.App
import com.ixsavo.app.component.TimerNotificationService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import shared.feature.timer.option.TimerEvent

/**
 * Holds the fake call's state and runs it: a Start waits its delay (Waiting, one second at a time,
 * with the timer notice shown), then rings with the chosen ringtone (played once) and a bounded
 * vibration, so that it ends by itself; an Idle stops it early.
 */
object CallManager {
    /** A ringing call vibrates this many one-second pulses, then ends by itself. */
    private const val RING_PULSES = 15
    /**
     * Changed here and through setState; Waiting values are never posted, so screens poll
     * getState() for the seconds left.
     */
    private var state: CallState = CallState.Idle
    private var delaySeconds = 0
    private var remainingSeconds = 0
    private var countingDown = false
    private var ring = false
    private var vibrate = false
    private var ringtone: Ringtone? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks(tick) in stop() cancels exactly the pending
     * countdown step.
     */
    private val tick = Runnable { countDown() }

    init {
        // Runs on the object's first use, so a Start posted before anything touches CallManager
        // has no handler here.
        EventBus.getDefault().register(this)
    }

    fun getState(): CallState = state

    fun setState(state: CallState) {
        this.state = state
    }

    fun getDelaySeconds(): Int = delaySeconds

    fun setDelaySeconds(seconds: Int) {
        delaySeconds = seconds
    }

    fun getRemainingSeconds(): Int = remainingSeconds

    fun setRemainingSeconds(seconds: Int) {
        remainingSeconds = seconds
    }

    fun setCountingDown(countingDown: Boolean) {
        this.countingDown = countingDown
    }

    fun isCallPending(): Boolean = countingDown

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(call: CallState.Start) {
        stop()
        ring = call.ring
        vibrate = call.vibrate
        remainingSeconds = call.seconds
        countingDown = true
        val context = App.getContext()
        ContextCompat.startForegroundService(context, Intent(context, TimerNotificationService::class.java))
        countDown()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(call: CallState.Update) {
        ring = call.ring
        vibrate = call.vibrate
        // Outside Ringing the new flags apply only when the call rings; silencing first keeps the
        // old ringtone from playing under the new one.
        if (state is CallState.Ringing) {
            silence()
            alert()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(idle: CallState.Idle) {
        stop()
    }

    private fun countDown() {
        // A countdown cleared from outside (the page's pending-call reset) only ends the notice.
        if (!countingDown) return EventBus.getDefault().post(TimerEvent())
        if (remainingSeconds > 0) {
            // Reports the value before the decrement: a Start with 3 seconds gives Waiting(3), (2)
            // and (1) one second apart, then rings about 3 s after the Start.
            state = CallState.Waiting(remainingSeconds--)
            handler.postDelayed(tick, 1000)
            return
        }
        countingDown = false
        state = CallState.Ringing(delaySeconds)
        EventBus.getDefault().post(TimerEvent())
        alert()
        EventBus.getDefault().post(state)
    }

    private fun alert() {
        val context = App.getContext()
        if (ring) {
            ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            ringtone?.play()
        }
        @Suppress("DEPRECATION")
        if (vibrate) vibrator().vibrate(LongArray(RING_PULSES * 2 + 1) { if (it == 0) 0 else 1000 }, -1)
    }

    private fun silence() {
        ringtone?.stop()
        ringtone = null
        vibrator().cancel()
    }

    private fun stop() {
        handler.removeCallbacks(tick)
        // Only a running countdown has a notice to end, so an Idle with nothing pending posts no
        // TimerEvent.
        if (countingDown) EventBus.getDefault().post(TimerEvent())
        countingDown = false
        state = CallState.Idle
        silence()
    }

    private fun vibrator() = App.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
}
