/*
 * Shows a remote-control screen for a brand passed in the intent, saves that brand as a device,
 * and gives each on-screen key press feedback by swapping an image or background on touch down and
 * restoring it on release or cancel. Two flags drive it. paired decides whether the power key
 * opens a PermissionDialog or toggles straight away. powerOn, flipped only through togglePower,
 * decides whether other keys show a prompt to press power first. The title counts through
 * candidates as current/all, where all is random and current rises each time the dialog is
 * cancelled.
 */
package com.dalmetix.asozlok.aircontrol

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.showToastOnMainThread as showToast
import app.util.helper.StatusBarUtil
import app.device.home.Device
import app.device.home.DeviceStorage
import app.device.home.PermissionDialog
import app.common.randomIntInRange
import app.common.runActivityCallbackOnce
import com.bs.remote.duoneng.R
import com.app.main.base.BaseActivity

/**
 * All wiring happens in initView; no key sends anything beyond changing its own visuals, showing a
 * toast or updating the title.
 */
class TvRemoteActivity : BaseActivity() {

    //是否通电
    private var powerOn = false

    //是否配对
    private var paired = false

    /**
     * Reads the brand and type extras, saves the device, then attaches one touch listener per key.
     * Every listener returns true so it keeps receiving the UP and CANCEL events that undo its
     * DOWN change.
     */
    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.fitStatusBar(this, rlTop)

        // A missing brand extra prints as "null" in the title, because Kotlin string templates
        // render null that way.
        val brand = intent.getStringExtra("brand")
        // current and all are locals captured by the power key's dialog callbacks. They last only
        // as long as this initView call's listeners and are not saved across activity recreation.
        var current = 1
        // Worked example: if all is 40, the title starts as brand(1/40), and each cancelled dialog
        // moves it to 2/40, 3/40 and so on.
        var all = randomIntInRange(25, 65)
        findViewById<TextView>(R.id.tv_title).text = "$brand($current/$all)"

        // Any type containing 电视 is saved with id 2 and that label; every other type is saved as
        // 机顶盒 with id 3.
        val deviceType = intent.getStringExtra("type")
        if (deviceType.contains("电视")) {
            // When the brand extra is missing, nothing is saved.
            brand?.let {
                DeviceStorage.add(Device(2, "电视", 2131492907, it))
            }
        } else {
            brand?.let {
                DeviceStorage.add(Device(3, "机顶盒", 2131492912, it))
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // This listener is the pattern for every key below except power. On DOWN it shows the
        // prompt if power is off and sets one resource. UP and CANCEL both set another resource,
        // so a gesture interrupted by sliding off does not leave the key in its DOWN look.
        findViewById<ImageView>(R.id.iv_tv_back).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<ImageView>(R.id.iv_tv_back)
                        .setImageResource(2131492958)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<ImageView>(R.id.iv_tv_back).setImageResource(2131492957)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<ImageView>(R.id.iv_tv_back).setImageResource(2131492957)
                }
            }
            // Returning true from DOWN is what makes Android deliver the later UP or CANCEL to
            // this listener. Returning false would leave the DOWN image in place.
            true
        }
        findViewById<ImageView>(R.id.iv_tv_menu).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")

                    findViewById<ImageView>(R.id.iv_tv_menu)
                        .setImageResource(2131492964)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<ImageView>(R.id.iv_tv_menu).setImageResource(2131492963)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<ImageView>(R.id.iv_tv_menu).setImageResource(2131492963)
                }
            }
            true
        }
        findViewById<ImageView>(R.id.iv_tv_home).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<ImageView>(R.id.iv_tv_home)
                        .setImageResource(2131492961)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<ImageView>(R.id.iv_tv_home).setImageResource(2131492960)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<ImageView>(R.id.iv_tv_home).setImageResource(2131492960)
                }
            }
            true
        }

        // Volume up and volume down both change the background of the shared rv_volume container,
        // so either press highlights the whole volume block.
        findViewById<ImageView>(R.id.iv_volume_up).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<RelativeLayout>(R.id.rv_volume).setBackgroundResource(2131492884)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rv_volume)
                        .setBackgroundResource(2131492883)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<RelativeLayout>(R.id.rv_volume)
                        .setBackgroundResource(2131492883)
                }
            }
            true
        }
        findViewById<ImageView>(R.id.iv_volume_down).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<RelativeLayout>(R.id.rv_volume)
                        .setBackgroundResource(2131492884)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rv_volume)
                        .setBackgroundResource(2131492883)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<RelativeLayout>(R.id.rv_volume)
                        .setBackgroundResource(2131492883)
                }
            }
            true
        }
        // Mute is the only key whose own RelativeLayout is both the touch target and the view
        // whose background changes.
        findViewById<RelativeLayout>(R.id.rl_mute).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<RelativeLayout>(R.id.rl_mute).setBackgroundResource(2131492873)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rl_mute).setBackgroundResource(2131492872)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<RelativeLayout>(R.id.rl_mute).setBackgroundResource(2131492872)
                }
            }
            true
        }

        // Program up and down share the rv_program container, the same way the volume keys share
        // rv_volume.
        findViewById<ImageView>(R.id.iv_program_up).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<RelativeLayout>(R.id.rv_program)
                        .setBackgroundResource(2131492875)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rv_program)
                        .setBackgroundResource(2131492874)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<RelativeLayout>(R.id.rv_program)
                        .setBackgroundResource(2131492874)
                }
            }
            true
        }
        findViewById<ImageView>(R.id.iv_program_down).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<RelativeLayout>(R.id.rv_program)
                        .setBackgroundResource(2131492875)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rv_program)
                        .setBackgroundResource(2131492874)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<RelativeLayout>(R.id.rv_program)
                        .setBackgroundResource(2131492874)
                }
            }
            true
        }

        // OK and the four direction keys all set the same rl_tv background. Pressing any of these
        // five keys therefore changes the same pad.
        findViewById<ImageView>(R.id.iv_tv_ok).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492880)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rl_tv)
                        .setBackgroundResource(2131492879)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492879)
                }
            }
            true
        }
        findViewById<ImageView>(R.id.iv_tv_up).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492880)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492879)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492879)
                }
            }
            true
        }
        findViewById<ImageView>(R.id.iv_tv_down).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492880)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492879)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492879)
                }
            }
            true
        }
        findViewById<ImageView>(R.id.iv_tv_left).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492880)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492879)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492879)
                }
            }
            true
        }
        findViewById<ImageView>(R.id.iv_tv_right).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!powerOn) showToast("请点击电源键进行适配")
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492880)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492879)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<RelativeLayout>(R.id.rl_tv).setBackgroundResource(2131492879)
                }
            }
            true
        }

        // Power is the only key that never shows the prompt. Before pairing, every DOWN builds and
        // shows a fresh PermissionDialog. After pairing, it toggles power immediately. In both
        // cases the key image changes right after, on the same DOWN.
        findViewById<ImageView>(R.id.iv_power).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!paired) {
                        val permissionDialog = PermissionDialog(this)
                        permissionDialog.setListener(object :
                            PermissionDialog.OnPermissionListener {
                            // Confirming drops the counter from the title, leaving just the brand,
                            // and calls togglePower. Because powerOn starts false, the first
                            // confirmation turns power on.
                            override fun onConfirm() {
                                paired = true
                                findViewById<TextView>(R.id.tv_title).text = "$brand"
                                togglePower()
                            }

                            // Not matched: move on to the next candidate
                            override fun cancel() {
                                paired = false
                                // The counter is capped at all. With current equal to all, for
                                // example 40/40, further cancels leave the title unchanged.
                                if (current < all) current++
                                findViewById<TextView>(R.id.tv_title).text = "$brand($current/$all)"
                            }
                        })
                        // Nothing here stops a second DOWN from showing another dialog while one
                        // is already open, since each unpaired press creates its own.
                        permissionDialog.show()
                    } else {
                        togglePower()
                    }

                    findViewById<ImageView>(R.id.iv_power).setImageResource(2131492939)
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<ImageView>(R.id.iv_power).setImageResource(2131492938)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<ImageView>(R.id.iv_power).setImageResource(2131492938)
                }
            }
            true
        }
    }

    /**
     * Flips powerOn inside runActivityCallbackOnce and colours the power label with one colour
     * resource when on and another when off. It is called only from onConfirm and from power
     * presses made after pairing.
     */
    private fun togglePower() {
        runActivityCallbackOnce(false) {
            powerOn = !powerOn
            if (powerOn) {
                findViewById<TextView>(R.id.tv_power).setTextColor(resources.getColor(2131034162))
            } else {
                findViewById<TextView>(R.id.tv_power).setTextColor(resources.getColor(2131034166))
            }
        }
    }

    /**
     * Intentionally empty, because initView does all reading of the intent and all view setup.
     */
    override fun initData() {}

    /**
     * A fixed layout resource. Every view ID that initView looks up must exist in whichever layout
     * this returns.
     */
    override fun getLayoutId(): Int {
        return 2131427372
    }
}
