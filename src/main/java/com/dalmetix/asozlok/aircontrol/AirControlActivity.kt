/*
 * Drives an air-conditioner remote screen. It saves the brand passed in the intent as a device,
 * shows a title with a progress counter, and ties the controls to a power state. Each power press
 * opens a PermissionDialog until one is confirmed. Cancelling advances the counter. Confirming
 * swaps the title for the brand and turns power on, and later presses toggle power directly.
 * togglePower flips powerOn and updates the seek bar, the panels and the colours. The other four
 * buttons only swap their pressed and released icons, and show a prompt while power is off.
 */
package com.dalmetix.asozlok.aircontrol

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.bs.remote.duoneng.R
import com.app.main.base.BaseActivity
import app.device.home.Device
import app.device.home.DeviceStorage
import app.device.home.PermissionDialog
import app.util.helper.StatusBarUtil
import app.common.showToastOnMainThread as showToast
import app.common.randomIntInRange
import app.common.runIfActivityNotNull
import kotlin.jvm.internal.Ref

class AirControlActivity : BaseActivity() {

    /**
     * Only the seek bar listener writes this value, and togglePower reads it when switching on.
     */
    private var temperature = 16

    /**
     * Once this is true, power presses skip the dialog and call togglePower directly. The dialog's
     * cancel sets it back to false.
     */
    private var dialogConfirmed = false

    /**
     * Only togglePower flips this flag. The button handlers and the seek bar layout click read it
     * to decide whether to show the prompt toast.
     */
    private var powerOn = false

    override fun getLayoutId(): Int = R.layout.activity_air_control

    override fun initViews() {
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun setupViews(savedInstanceState: Bundle?) {
        val topBar = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.fitStatusBar(this, topBar)

        // The brand may be null. String concatenation then puts the text "null" in the title, and
        // no device is stored.
        val brand = intent.getStringExtra("brand")
        // Shared with the power dialog listener, which advances the index on cancel
        val currentIndex = Ref.IntRef()
        currentIndex.element = 1
        val totalCount = Ref.IntRef()
        // The counter starts at 1 of a random total, so the title reads, for example,
        // "Brand(1/40)".
        totalCount.element = randomIntInRange(25, 65)

        findViewById<TextView>(R.id.tv_title).text =
            brand + "(" + currentIndex.element + "/" + totalCount.element + ")"

        // A device is stored only when a brand was passed. It gets id 1, the fixed type label and
        // the type icon.
        brand?.let { Device(1, "空调", R.drawable.icon_type_1, it) }?.let { DeviceStorage.add(it) }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v -> onBackClick(v) }

        // Touch listeners are used instead of click listeners so that each icon can switch to its
        // pressed image on down and back on up.
        findViewById<ImageView>(R.id.iv_mode)
            .setOnTouchListener { v, event -> onModeTouch(v, event) }

        findViewById<ImageView>(R.id.iv_wind_direction)
            .setOnTouchListener { v, event -> onWindDirectionTouch(v, event) }

        findViewById<ImageView>(R.id.iv_timing)
            .setOnTouchListener { v, event -> onTimingTouch(v, event) }

        findViewById<ImageView>(R.id.iv_wind_speed)
            .setOnTouchListener { v, event -> onWindSpeedTouch(v, event) }

        findViewById<ImageView>(R.id.iv_power)
            .setOnTouchListener { v, event ->
                onPowerTouch(currentIndex, totalCount, brand, v, event)
            }

        // The bar stays disabled until togglePower turns power on, so the temperature cannot
        // change while power is off.
        findViewById<SeekBar>(R.id.seekbar_kt).isEnabled = false

        findViewById<SeekBar>(R.id.seekbar_kt).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This reads the bar's own progress, which matches the progress argument.
                // temperature starts at the bar's lowest mark, 16, until the bar first changes.
                temperature = findViewById<SeekBar>(R.id.seekbar_kt).progress
                findViewById<TextView>(R.id.tv_kt_temperature).text = "$temperature°"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Tapping the bar's surrounding layout only prompts the user, and only while power is off.
        findViewById<LinearLayout>(R.id.ll_seekbar).setOnClickListener { v ->
            onSeekBarLayoutClick(v)
        }
    }

    /**
     * Both branches set the same six views, so every toggle leaves the screen matching the new
     * powerOn value.
     */
    private fun togglePower() {
        powerOn = !powerOn

        if (powerOn) {
            // 开
            findViewById<SeekBar>(R.id.seekbar_kt).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_open).visibility = View.VISIBLE
            // This shows the last stored temperature, which is 16° if the bar has never moved.
            findViewById<TextView>(R.id.tv_kt_temperature).text = "$temperature°"
            findViewById<TextView>(R.id.tv_close).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_kt).setBackgroundResource(R.drawable.bg_kt)
            findViewById<TextView>(R.id.tv_power).setTextColor(resources.getColor(R.color.black))
        } else {
            // 关
            findViewById<SeekBar>(R.id.seekbar_kt).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_open).visibility = View.GONE
            findViewById<TextView>(R.id.tv_close).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_kt).setBackgroundResource(R.drawable.bg_kt_2)
            findViewById<TextView>(R.id.tv_power).setTextColor(resources.getColor(R.color.white))
        }
    }

    fun onSeekBarLayoutClick(view: View) {
        if (!powerOn) {
            showToast("请点击电源键进行适配")
        }
    }

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * Every branch returns true. Consuming ACTION_DOWN makes the view keep receiving the gesture,
     * so the UP or CANCEL branch can restore the normal icon.
     */
    private fun onTimingTouch(view: View, event: MotionEvent?) = when (event?.action) {

        MotionEvent.ACTION_DOWN -> {
            if (!powerOn) {
                showToast("请点击电源键进行适配")
            }
            findViewById<ImageView>(R.id.iv_timing).setImageResource(R.drawable.icon_kt_selected_6)
            true
        }

        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL -> {
            findViewById<ImageView>(R.id.iv_timing).setImageResource(R.drawable.icon_kt_6)
            true
        }

        else -> true
    }

    /**
     * This follows the same pattern as onTimingTouch, applied to the wind speed icon.
     */
    private fun onWindSpeedTouch(view: View, event: MotionEvent?) = when (event?.action) {

        MotionEvent.ACTION_DOWN -> {
            if (!powerOn) {
                showToast("请点击电源键进行适配")
            }
            findViewById<ImageView>(R.id.iv_wind_speed).setImageResource(R.drawable.icon_kt_selected_7)
            true
        }

        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL -> {
            findViewById<ImageView>(R.id.iv_wind_speed).setImageResource(R.drawable.icon_kt_7)
            true
        }

        else -> true
    }

    /**
     * This follows the same pattern as onTimingTouch, applied to the mode icon.
     */
    private fun onModeTouch(view: View, event: MotionEvent?) = when (event?.action) {

        MotionEvent.ACTION_DOWN -> {
            if (!powerOn) {
                showToast("请点击电源键进行适配")
            }
            findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.icon_kt_selected_3)
            true
        }

        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL -> {
            findViewById<ImageView>(R.id.iv_mode).setImageResource(R.drawable.icon_kt_3)
            true
        }

        else -> true
    }

    /**
     * This follows the same pattern as onTimingTouch, applied to the wind direction icon.
     */
    private fun onWindDirectionTouch(view: View, event: MotionEvent?) = when (event?.action) {

        MotionEvent.ACTION_DOWN -> {
            if (!powerOn) {
                showToast("请点击电源键进行适配")
            }
            findViewById<ImageView>(R.id.iv_wind_direction).setImageResource(R.drawable.icon_kt_selected_4)
            true
        }

        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL -> {
            findViewById<ImageView>(R.id.iv_wind_direction).setImageResource(R.drawable.icon_kt_4)
            true
        }

        else -> true
    }

    /**
     * The counters are passed as Ref.IntRef so that the dialog listener's changes persist across
     * presses and show in later titles.
     */
    private fun onPowerTouch(
        currentIndex: Ref.IntRef,
        totalCount: Ref.IntRef,
        brand: String?,
        view: View,
        event: MotionEvent?,
    ) = when (event?.action) {

        MotionEvent.ACTION_DOWN -> {

            // Until a confirm happens, every press opens a new dialog instead of toggling power.
            if (!dialogConfirmed) {

                runIfActivityNotNull {

                    PermissionDialog(this).apply {

                        setListener(object : PermissionDialog.OnPermissionListener {

                            override fun cancel() {
                                dialogConfirmed = false

                                // The counter stops at the total. At 40/40, further cancels leave
                                // the title at 40/40.
                                if (currentIndex.element < totalCount.element) {
                                    currentIndex.element++
                                }

                                this@AirControlActivity.findViewById<TextView>(R.id.tv_title).text =
                                    "$brand(${currentIndex.element}/${totalCount.element})"
                            }

                            // The title loses its counter here. brand.toString() gives "null" when
                            // no brand was passed.
                            override fun onConfirm() {
                                dialogConfirmed = true
                                this@AirControlActivity.findViewById<TextView>(R.id.tv_title).text =
                                    brand.toString()
                                // This turns power on immediately, because powerOn is still false
                                // before the first confirm.
                                togglePower()
                            }
                        })

                        show()
                    }
                }

            } else {
                // After a confirm, each press toggles between on and off.
                togglePower()
            }

            // The pressed icon is set on every press, whichever branch ran above.
            findViewById<ImageView>(R.id.iv_power).setImageResource(R.drawable.icon_kt_selected_1)
            true
        }

        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL -> {
            // This restores the normal icon when the finger lifts or the gesture is cancelled.
            findViewById<ImageView>(R.id.iv_power).setImageResource(R.drawable.icon_kt_1)
            true
        }

        else -> true
    }
}
