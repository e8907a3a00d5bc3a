package app.util.helper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar helper: moves a top bar down by the status-bar height (a top margin, so that the bar
 * keeps its own height and content), and sets dark or light status-bar text.
 */
object StatusBarUtil {

    fun fitStatusBar(activity: Activity, topBar: View) {
        (topBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin += ImmersionBar.getStatusBarHeight(activity)
        topBar.requestLayout()
    }

    fun setLightStatusBar(activity: Activity, darkFont: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
    }
}
