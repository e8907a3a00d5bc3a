/*
 * Stand-in for Tencent's MMKV (com.tencent:mmkv), whose native library can't load on the JVM:
 * the one call the app makes (defaultMMKV().getInt), over the app's SharedPreferences.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import com.app.base.App

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    companion object {
        fun defaultMMKV(): MMKV = MMKV(App.getContext().getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
    }
}
