/*
 * Keeps the device list as one JSON string under the SpUtils key "device", read and written whole
 * with Gson. Each change loads the full list, edits it in memory and saves all of it back.
 */
package app.device.home

import android.text.TextUtils
import app.util.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object DeviceStorage {

    @JvmStatic
    fun getDevices(): ArrayList<Device> {
        val json = SpUtils.getString("device")
        // A missing or empty value, which saveDevices writes for an empty list, reads back as an
        // empty list.
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        // TypeToken keeps the element type, so Gson builds Device objects rather than generic
        // maps.
        val type: Type = object : TypeToken<List<Device?>?>() {}.type
        return Gson().fromJson<ArrayList<Device>>(json, type)
    }

    fun saveDevices(devices: List<Device>) {
        if (devices.isEmpty()) {
            SpUtils.put("device", "")
            return
        }
        SpUtils.put("device", Gson().toJson(devices))
    }

    // Replaces any stored device of the same type
    fun add(item: Device){
        var devices = getDevices()
        val iterator = devices.iterator()
        while (iterator.hasNext()) {
            // Example: stored types [1, 2] plus a new type-2 device leaves [1], then appends,
            // giving one device per type.
            if (iterator.next().type == item.type) {
                iterator.remove()
            }
        }
        devices.add(item)
        saveDevices(devices)
    }

    fun clear() {
        var devices = getDevices()
        val iterator = devices.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
        // Every entry is removed first, so this takes saveDevices' empty branch.
        saveDevices(devices)
    }
}
