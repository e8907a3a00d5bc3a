/*
 * Binds each string in the list into the tv_name text of an item_label row, one row per string.
 */
package app.device.home

import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_label) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_name, item)

    }
}
