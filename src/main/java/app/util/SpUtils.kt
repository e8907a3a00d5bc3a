/*
 * Wraps one private SharedPreferences file behind an untyped put and typed getters.
 */
package app.util

import android.content.Context
import com.app.base.App

/**
 * The app's key-value store (one SharedPreferences file): flags, the login keys, the stored
 * devices and wardrobe as JSON.
 */
object SpUtils {

    /**
     * Looked up again on each use through App's context, so App.onCreate must have run first.
     */
    private val prefs get() = App.getContext().getSharedPreferences("app_store", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        prefs.edit().apply {
            when (value) {
                // null removes the key, which is how UserSession.clear() logs out; a type not
                // listed here, such as String or Double, is stored as its toString() text and must
                // be read with getString.
                null -> remove(key)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun getString(key: String, default: String = ""): String = prefs.getString(key, default) ?: default

    fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)

    fun contains(key: String): Boolean = prefs.contains(key)
}
