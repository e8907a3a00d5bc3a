/*
 * Binds each brand name into an item_panel_brand row and shows the row's divider on every row
 * except the one at the last position of brandList.
 */
package app.device.home

import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BrandAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_panel_brand) {
    var brandList: List<String> = ArrayList()

    /**
     * Only sets the list whose size marks the last row; the rows come from the adapter's own data,
     * so both should be given the same list.
     */
    fun setItems(items: List<String>) {
        brandList = items
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val layoutPosition = holder.layoutPosition
        holder.setText(R.id.tv_brand, item)

        // No divider after the last brand
        if (layoutPosition == brandList.size - 1) {
            holder.setVisible(R.id.view_line, false)
        } else {
            // Set back explicitly because holders are recycled: with 3 brands, position 2 hides
            // the line and a holder reused for position 0 must show it again.
            holder.setVisible(R.id.view_line, true)
        }
    }
}
