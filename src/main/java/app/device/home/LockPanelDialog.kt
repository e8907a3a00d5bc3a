/*
 * A dialog built from dialog_lock_panel with a dim amount of 0.8 and no animators, offering a
 * close control and a lock control. Its content container is filled through the Activity's
 * prepareViewGroup, so an Activity context is required. Tapping lock calls the registered
 * listener, if there is one, and then dismisses.
 */
package app.device.home

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import app.widget.dialog.base.BaseDialog
import app.common.prepareViewGroup
import app.common.click as setOnClickBlock
import com.bs.remote.duoneng.R

class LockPanelDialog(private val mContext: Context): BaseDialog(mContext) {
    /**
     * Null until setOnClickListener is called, in which case a lock tap just closes the dialog.
     */
    private var onClickListener: OnClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_lock_panel
    }

    override fun initView() {
        // mContext is cast to Activity, which throws for any other context.
        val fl_container = findViewById<FrameLayout>(R.id.fl_container)
        (mContext as Activity).prepareViewGroup( // Activity實例
            fl_container,         // 內容容器
            1
        )

        findViewById<ImageView>(R.id.iv_close).setOnClickBlock {
            dismiss()
        }

        // iv_lock is looked up as an ImageView here, so dialog_lock_panel must declare it as one.
        findViewById<ImageView>(R.id.iv_lock).setOnClickBlock {
            // The callback runs before dismiss, so its work happens while the dialog is still
            // showing.
            onClickListener?.onClick()
            dismiss()
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getHideAnimator(): AnimatorSet? {
        return null
    }

    public interface OnClickListener {
        fun onClick()
    }
}
