/*
 * Exercises AirControlActivity, opened for one brand through the intent, before and after pairing.
 * DeviceStorage is cleared before each build, so the stored-device check sees only the device this
 * activity adds. Until pairing, the title shows the brand with a "k/N" counter, and total() reads
 * N from it. Pressing power asks the pairing question; answer(true) pairs and switches on, while
 * answer(false) moves to the next candidate. assertPower checks that the on/off state shows the
 * same way across every view involved.
 */
package com.dalmetix.asozlok.aircontrol

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.device.home.DeviceStorage
import com.bs.remote.duoneng.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AirControlActivityTest {

    private lateinit var a: AirControlActivity

    @Before
    fun start() {
        // Storage is shared across tests and the activity adds its device while it is set up, so
        // the clear must come before the build.
        DeviceStorage.clear()
        val intent = Intent(RuntimeEnvironment.getApplication(), AirControlActivity::class.java)
        a = Robolectric.buildActivity(AirControlActivity::class.java, intent.putExtra("brand", "格力")).setup().get()
    }

    private fun title() = a.findViewById<TextView>(R.id.tv_title).text.toString()
    /**
     * matchEntire only accepts the full "brand(1/N)" form, so this helper works only before
     * pairing and before any "no" answer; the !! fails otherwise.
     */
    private fun total() = Regex("格力\\(1/(\\d+)\\)").matchEntire(title())!!.groupValues[1].toInt()
    private fun icon(id: Int) = shadowOf(a.findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * Power on means: seek bar enabled, open panel visible, closed label gone, the first
     * background and black power text; power off reverses each of them.
     */
    private fun assertPower(on: Boolean) {
        assertEquals(on, a.findViewById<SeekBar>(R.id.seekbar_kt).isEnabled)
        assertEquals(if (on) View.VISIBLE else View.GONE, a.findViewById<View>(R.id.ll_open).visibility)
        assertEquals(if (on) View.GONE else View.VISIBLE, a.findViewById<View>(R.id.tv_close).visibility)
        assertEquals(if (on) R.drawable.bg_kt else R.drawable.bg_kt_2, shadowOf(a.findViewById<View>(R.id.rl_kt).background).createdFromResId)
        assertEquals(a.getColor(if (on) R.color.black else R.color.white), a.findViewById<TextView>(R.id.tv_power).currentTextColor)
    }

    // Stored as type 1, "brand(1/N)", power asks the pairing question, "yes" switches on
    @Test
    fun storesPairsAndSwitchesOn() {
        // Opening the remote stores one device, of type 1.
        assertEquals(listOf(1), DeviceStorage.getDevices().map { it.type })
        // The number of candidates is expected to lie between 25 and 65.
        assertTrue(total() in 25..65)
        a.press(R.id.iv_power, MotionEvent.ACTION_DOWN)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        answer(true)
        assertEquals("格力", title())
        assertPower(true)
        val bar = a.findViewById<SeekBar>(R.id.seekbar_kt)
        // Right after switching on, the readout shows 16°.
        assertEquals("16°", a.findViewById<TextView>(R.id.tv_kt_temperature).text.toString())
        // Progress 26 shows 26°, while 0 and 99 show 16° and 30°, so the readout follows progress
        // inside 16 to 30 and stops at those ends.
        for ((progress, shown) in listOf(26 to "26°", 0 to "16°", 99 to "30°")) {
            bar.progress = progress
            assertEquals(shown, a.findViewById<TextView>(R.id.tv_kt_temperature).text.toString())
        }
    }

    @Test
    fun noMovesCounterButNeverPastTotal() {
        val n = total()
        a.press(R.id.iv_power, MotionEvent.ACTION_DOWN)
        // A "no" moves the counter from 1 to 2 and leaves power off.
        answer(false)
        assertEquals("格力(2/$n)", title())
        assertPower(false)
        // n more "no" answers would take the counter past n, yet the title stays at n/n, so the
        // counter caps at the total.
        repeat(n) { a.press(R.id.iv_power, MotionEvent.ACTION_DOWN); answer(false) }
        assertEquals("格力($n/$n)", title())
    }

    @Test
    fun afterPairingPressesTogglePowerWithoutAsking() {
        a.press(R.id.iv_power, MotionEvent.ACTION_DOWN)
        answer(true)
        // Keeps the pairing dialog so the test can check later presses open no other dialog.
        val dialog = ShadowDialog.getLatestDialog()
        a.press(R.id.iv_power, MotionEvent.ACTION_DOWN)
        assertPower(false)
        a.press(R.id.iv_power, MotionEvent.ACTION_DOWN)
        assertPower(true)
        // The latest dialog is still the same one and it is closed, so presses after pairing
        // toggle power without asking again.
        assertTrue(dialog === ShadowDialog.getLatestDialog())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun keysHintBeforePowerAndRestoreTheirIcon() {
        val keys = listOf(
            Triple(R.id.iv_mode, R.drawable.icon_kt_3, R.drawable.icon_kt_selected_3),
            Triple(R.id.iv_wind_direction, R.drawable.icon_kt_4, R.drawable.icon_kt_selected_4),
            Triple(R.id.iv_timing, R.drawable.icon_kt_6, R.drawable.icon_kt_selected_6),
            Triple(R.id.iv_wind_speed, R.drawable.icon_kt_7, R.drawable.icon_kt_selected_7),
            Triple(R.id.iv_power, R.drawable.icon_kt_1, R.drawable.icon_kt_selected_1)
        )
        // Power is left out here, because before pairing it asks the question instead of showing
        // the hint.
        for ((id, normal, pressed) in keys.dropLast(1)) {
            // Counting before the press checks that each press adds exactly one toast.
            val shown = ShadowToast.shownToastCount()
            a.press(id, MotionEvent.ACTION_DOWN)
            assertEquals(shown + 1, ShadowToast.shownToastCount())
            assertEquals("请点击电源键进行适配", ShadowToast.getTextOfLatestToast())
            // ACTION_DOWN swaps in the pressed icon and ACTION_UP restores the normal one.
            assertEquals(pressed, icon(id))
            a.press(id, MotionEvent.ACTION_UP)
            assertEquals(normal, icon(id))
        }
        // Tapping the temperature area before pairing shows the same hint.
        a.findViewById<View>(R.id.ll_seekbar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请点击电源键进行适配", ShadowToast.getTextOfLatestToast())

        a.press(R.id.iv_power, MotionEvent.ACTION_DOWN)
        answer(true)
        // After pairing no key shows the hint, so the count must stay the same through the loop.
        val shown = ShadowToast.shownToastCount()
        for ((id, normal, pressed) in keys) {
            a.press(id, MotionEvent.ACTION_DOWN)
            assertEquals(pressed, icon(id))
            // ACTION_CANCEL must restore the normal icon just as ACTION_UP does.
            a.press(id, MotionEvent.ACTION_CANCEL)
            assertEquals(normal, icon(id))
        }
        assertEquals(shown, ShadowToast.shownToastCount())
    }
}
