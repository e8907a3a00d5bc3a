/*
 * Shows each Device as an item_device row whose icon is picked by its type: types 1, 2 and 3 each
 * map to their own drawable.
 */
package app.device.home

import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceAdapter: BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_device) {
    // Icon chosen by device type; other types keep the layout's icon
    override fun convert(holder: BaseViewHolder, item: Device) {
        // Only the icon is bound here; the device's name and other fields are never written into
        // the row.
        when(item.type) {
            1 -> {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_deviceairpeople)
            }
            2 -> {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_devicemyair)
            }
            3 -> {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_device_polder)
            }
        }
    }

}
