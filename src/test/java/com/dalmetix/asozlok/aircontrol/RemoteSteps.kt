package com.dalmetix.asozlok.aircontrol

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.bs.remote.duoneng.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps the remote tests share: a touch on a key, and the answer to the pairing question. */
internal fun Activity.press(id: Int, action: Int) {
    findViewById<View>(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun answer(yes: Boolean) {
    ShadowDialog.getLatestDialog().findViewById<View>(if (yes) R.id.bt_setting else R.id.bt_cancel).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
