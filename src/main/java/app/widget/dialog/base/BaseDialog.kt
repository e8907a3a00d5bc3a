/*
 * Assembles each dialog in onCreate: a vertical LinearLayout holding header, inflated layout and
 * footer becomes the content, then the window is sized and dimmed and the subclass hooks run.
 * onStart plays the show animator on that root, and dismiss plays the hide animator before really
 * closing.
 */
package app.widget.dialog.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

/**
 * The dialogs' base: shows getLayoutId() between an optional header and footer view, at
 * getDialogWidthRatio() of the screen width, dimmed by getDimAmount(), with optional show and
 * hide animators (null = none). Subclasses wire their views in initView() / onCreate().
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    private var root: View? = null
    private var hiding = false

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun onCreate() {}

    open fun getDimAmount(): Float = 0.5f

    open fun getDialogWidthRatio(): Float = 0.8f

    open fun getShowAnimator(): AnimatorSet? = null

    open fun getHideAnimator(): AnimatorSet? = null

    open fun getDialogHeaderView(): View? = null

    open fun getDialogFooterView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        getDialogHeaderView()?.let { content.addView(it) }
        // Attached to content between the two addView calls, so the order is header, layout,
        // footer.
        LayoutInflater.from(context).inflate(getLayoutId(), content, true)
        getDialogFooterView()?.let { content.addView(it) }
        root = content
        setContentView(content)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(getDimAmount())
            // The width is a fraction of the screen width: 1080 px at 0.8 gives 864 px; the height
            // wraps the content.
            setLayout((context.resources.displayMetrics.widthPixels * getDialogWidthRatio()).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // After setContentView, so both hooks can find their views.
        initView()
        onCreate()
    }

    override fun onStart() {
        super.onStart()
        getShowAnimator()?.apply { setTarget(root); start() }
    }

    override fun dismiss() {
        val animator = getHideAnimator()
        // With no hide animator the dialog closes at once; a dismiss that comes while the hide
        // animation runs also closes at once instead of starting it again.
        if (animator == null || hiding) {
            super.dismiss()
            return
        }
        hiding = true
        animator.setTarget(root)
        animator.addListener(object : AnimatorListenerAdapter() {
            // The real dismiss waits for the animation's end and goes through super@BaseDialog to
            // skip this override.
            override fun onAnimationEnd(animation: Animator) {
                hiding = false
                super@BaseDialog.dismiss()
            }
        })
        animator.start()
    }
}
