package app.util

import android.view.View

/**
 * The click helper: a listener with no arguments, set on a view (as an object or a lambda).
 */
object ClickUtils {

    fun interface OnClickListener {
        fun onClick()
    }

    fun setOnClick(view: View, listener: OnClickListener) {
        view.setOnClickListener { listener.onClick() }
    }
}
