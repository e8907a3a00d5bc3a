/*
 * Binds each TimeOption row: the label is call_seconds formatted with the option's seconds, and
 * the row's selected state follows isSelected, so a changed choice shows only once the row is
 * rebound.
 */
package shared.feature.timer.option

import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TimeAdapter : BaseQuickAdapter<TimeOption, BaseViewHolder>(R.layout.item_time_option) {
    override fun convert(holder: BaseViewHolder, item: TimeOption) {
        holder.setText(R.id.tv_time, context.getString(R.string.call_seconds, item.time))
        holder.itemView.isSelected = item.isSelected
    }
}
