/*
 * Binds each string into the button_name text of an item_remote_find row, one row per list entry.
 */
package app.device.home

import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class StringAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_remote_find) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.button_name, item)
    }
}
