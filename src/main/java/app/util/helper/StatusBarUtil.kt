package app.util.helper

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar helper: pads a top bar by the status-bar height, and sets dark or light status-bar
 * text.
 */
object StatusBarUtil {

    fun fitStatusBar(activity: Activity, topBar: View) {
        topBar.setPadding(topBar.paddingLeft, topBar.paddingTop + ImmersionBar.getStatusBarHeight(activity),
            topBar.paddingRight, topBar.paddingBottom)
    }

    fun setLightStatusBar(activity: Activity, darkFont: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
    }
}
