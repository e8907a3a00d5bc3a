package app.device.home

import com.bs.remote.duoneng.R

/**
 * Serialized as JSON by DeviceStorage, which keeps at most one device per type.
 */
class Device(
    val type: Int = 0,
    val name: String = "",
    val iconRes: Int = R.drawable.ic_adddevice,
    // Accepted for callers but not kept on the device
    brand: String = "",
    var selected: Boolean = false
) {
    // ActionItem's names for ActionAdapter/ThumbnailAdapter; no backing fields, so Gson skips them
    val title get() = name
    val icon get() = iconRes
    val isVisible get() = selected
}

/** The item of ActionAdapter and ThumbnailAdapter (types, locations, rooms). */
typealias ActionItem = Device
