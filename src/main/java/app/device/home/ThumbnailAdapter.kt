/*
 * Binds each ActionItem into an ir_item_thumbnail row that shows only its icon, leaving out the
 * title and isVisible.
 */
package app.device.home

import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ThumbnailAdapter : BaseQuickAdapter<ActionItem, BaseViewHolder>(R.layout.ir_item_thumbnail) {
    override fun convert(holder: BaseViewHolder, item: ActionItem) {
        holder.setImageResource(R.id.image_btn, item.icon)
    }
}
