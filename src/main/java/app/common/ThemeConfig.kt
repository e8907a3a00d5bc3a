package app.common

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * Built on first use, so no Gson instance exists until something reads it.
 */
private val gson by lazy { Gson() }

/**
 * 全局主题
 */
fun getTheme(): Int {
    // Falls back to the app's default theme style resource
    return MMKV.defaultMMKV().getInt("theme", 2131755016)
}
