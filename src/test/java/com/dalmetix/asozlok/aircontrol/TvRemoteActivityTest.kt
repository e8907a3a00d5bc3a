/*
 * Tests TvRemoteActivity for the TV type and the set-top box type, opened for a brand given in the
 * intent. Storage is cleared before each test, and each test then calls start() with its type, so
 * the stored-device check sees only that device. As on the air-conditioner remote, the title
 * counts candidates until pairing, and answer() replies to the power-key question. The last test
 * checks that every key swaps its pressed image and restores it on both UP and CANCEL, and that
 * before pairing each key except power shows a hint toast.
 */
package com.dalmetix.asozlok.aircontrol

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device.home.DeviceStorage
import com.bs.remote.duoneng.R
import org.junit.Assert.assertEquals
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
class TvRemoteActivityTest {

    private lateinit var a: TvRemoteActivity

    @Before
    fun clear() = DeviceStorage.clear()

    private fun start(type: String) {
        val intent = Intent(RuntimeEnvironment.getApplication(), TvRemoteActivity::class.java)
            .putExtra("type", type).putExtra("brand", "海信")
        a = Robolectric.buildActivity(TvRemoteActivity::class.java, intent).setup().get()
    }

    private fun title() = a.findViewById<TextView>(R.id.tv_title).text.toString()
    private fun powerColor() = a.findViewById<TextView>(R.id.tv_power).currentTextColor
    /**
     * With a null theme, getColor returns the plain resolved colour, to compare with
     * currentTextColor.
     */
    private fun color(id: Int) = a.resources.getColor(id, null)

    // A TV is stored as type 2; "yes" pairs and switches power on, later presses toggle it
    @Test
    fun tvStoresType2PairsAndTogglesPower() {
        start("电视")
        // A TV is stored as type 2.
        assertEquals(listOf(2), DeviceStorage.getDevices().map { it.type })
        // matches() needs the whole title to fit, so any text after the counter would fail.
        assertTrue(Regex("海信\\(1/\\d+\\)").matches(title()))
        a.press(R.id.iv_power, MotionEvent.ACTION_DOWN)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        answer(true)
        assertEquals("海信", title())
        assertEquals(color(R.color.tv_power_on), powerColor())
        val shown = ShadowToast.shownToastCount()
        // After pairing, other keys no longer show the hint toast.
        a.press(R.id.iv_tv_menu, MotionEvent.ACTION_DOWN)
        assertEquals(shown, ShadowToast.shownToastCount())
        a.press(R.id.iv_power, MotionEvent.ACTION_DOWN)
        assertEquals(color(R.color.tv_power_off), powerColor())
        a.press(R.id.iv_power, MotionEvent.ACTION_DOWN)
        assertEquals(color(R.color.tv_power_on), powerColor())
    }

    @Test
    fun boxStoresType3AndCounterStopsAtTotal() {
        start("机顶盒")
        assertEquals(listOf(3), DeviceStorage.getDevices().map { it.type })
        val n = Regex("海信\\(1/(\\d+)\\)").matchEntire(title())!!.groupValues[1].toInt()
        assertTrue(n in 25..65)
        // One more "no" than there are candidates; the title still ends at n/n and power stays
        // off.
        repeat(n + 1) { a.press(R.id.iv_power, MotionEvent.ACTION_DOWN); answer(false) }
        assertEquals("海信($n/$n)", title())
        assertEquals(color(R.color.tv_power_off), powerColor())
    }

    @Test
    fun everyKeyHintsBeforePowerAndSwapsItsImage() {
        start("电视")
        // key pressed, view whose image changes, normal, pressed, image is the background
        val pad = listOf(R.id.iv_tv_ok, R.id.iv_tv_up, R.id.iv_tv_down, R.id.iv_tv_left, R.id.iv_tv_right)
            .map { listOf(it, R.id.rl_tv, R.mipmap.tv_pad_normal, R.mipmap.tv_pad_pressed, 1) }
        // The D-pad keys all press one shared background on rl_tv, and the volume and program
        // pairs share their containers in the same way, so several keys check the same image.
        val keys = pad + listOf(
            listOf(R.id.iv_tv_back, R.id.iv_tv_back, R.mipmap.tv_back_normal, R.mipmap.tv_back_pressed, 0),
            listOf(R.id.iv_tv_menu, R.id.iv_tv_menu, R.mipmap.tv_menu_normal, R.mipmap.tv_menu_pressed, 0),
            listOf(R.id.iv_tv_home, R.id.iv_tv_home, R.mipmap.tv_home_normal, R.mipmap.tv_home_pressed, 0),
            listOf(R.id.iv_volume_up, R.id.rv_volume, R.mipmap.tv_volume_normal, R.mipmap.tv_volume_pressed, 1),
            listOf(R.id.iv_volume_down, R.id.rv_volume, R.mipmap.tv_volume_normal, R.mipmap.tv_volume_pressed, 1),
            listOf(R.id.rl_mute, R.id.rl_mute, R.mipmap.tv_mute_normal, R.mipmap.tv_mute_pressed, 1),
            listOf(R.id.iv_program_up, R.id.rv_program, R.mipmap.tv_program_normal, R.mipmap.tv_program_pressed, 1),
            listOf(R.id.iv_program_down, R.id.rv_program, R.mipmap.tv_program_normal, R.mipmap.tv_program_pressed, 1),
            listOf(R.id.iv_power, R.id.iv_power, R.mipmap.tv_power_normal, R.mipmap.tv_power_pressed, 0)
        )
        // Kotlin gives List the functions component1 to component5, so each five-element entry can
        // be destructured directly.
        for ((key, target, normal, pressed, background) in keys) {
            val v = a.findViewById<View>(target)
            // A lambda, so the current drawable is read again after each press rather than once.
            val image = { shadowOf(if (background == 1) v.background else (v as ImageView).drawable).createdFromResId }
            // Each key is pressed twice, once released with UP and once with CANCEL, and both must
            // bring back the normal image.
            for (release in listOf(MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL)) {
                val shown = ShadowToast.shownToastCount()
                a.press(key, MotionEvent.ACTION_DOWN)
                assertEquals(pressed, image())
                // Power is left out of the hint check because, before pairing, it asks the pairing
                // question instead.
                if (key != R.id.iv_power) {
                    assertEquals(shown + 1, ShadowToast.shownToastCount())
                    assertEquals("请点击电源键进行适配", ShadowToast.getTextOfLatestToast())
                }
                a.press(key, release)
                assertEquals(normal, image())
            }
        }
    }
}
