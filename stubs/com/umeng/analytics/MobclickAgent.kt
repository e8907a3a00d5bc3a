/*
 * Stand-in for Umeng's analytics SDK (com.umeng.umsdk, not served): an analytics service, so the
 * events the app logs go nowhere.
 */
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(context: Context, eventId: String) = Unit
}
