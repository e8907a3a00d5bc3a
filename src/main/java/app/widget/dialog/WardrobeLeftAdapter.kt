package app.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bs.remote.duoneng.R

/** A prompt field's type (MineFragment keeps one unused). */
class PromptDialog(activity: Activity) : Dialog(activity)

/**
 * Countdown confirm dialog, [type] 0 logout, 1 log off: the confirm button counts down
 * [SECONDS] s before it can be pressed; pressing it dismisses and runs the countdown listener.
 */
class WardrobeLeftAdapter(activity: Activity, type: Int) : Dialog(activity, R.style.dialog_trans) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: (() -> Unit)? = null
    private var left = SECONDS
    private val tick = object : Runnable {
        override fun run() {
            getTimerTextView().isEnabled = left <= 0
            getTimerTextView().text = if (left > 0) "确定(${left}s)" else "确定"
            if (left-- > 0) handler.postDelayed(this, 1000)
        }
    }

    init {
        setContentView(R.layout.dialog_mine_countdown)
        getMainTextView().setText(if (type == 0) R.string.mine_logout_prompt else R.string.mine_logoff_prompt)
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        getTimerTextView().setOnClickListener {
            dismiss()
            listener?.invoke()
        }
        setOnDismissListener { handler.removeCallbacks(tick) }
    }

    fun getMainTextView(): TextView = findViewById(R.id.tv_main)

    fun getTimerTextView(): TextView = findViewById(R.id.tv_timer)

    fun setCountdownListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun show() {
        super.show()
        left = SECONDS
        handler.removeCallbacks(tick)
        tick.run()
    }

    companion object {
        const val SECONDS = 5
    }
}
