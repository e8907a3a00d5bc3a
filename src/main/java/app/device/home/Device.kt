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
)
