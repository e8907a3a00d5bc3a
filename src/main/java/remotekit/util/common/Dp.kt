package remotekit.util.common

import com.app.base.App

/**
 * dp to px with the app's screen density.
 */
fun dp(value: Float): Int = (value * App.getContext().resources.displayMetrics.density + 0.5f).toInt()
