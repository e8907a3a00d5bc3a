package app.gallery.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.imagepicker.ui.WardrobeBean

/** The tag list of a wardrobe category; one tag is selected (position 0, 全部, after a reset). */
class WardrobeLeftAdapter : BaseQuickAdapter<WardrobeBean, BaseViewHolder>(R.layout.item_wardrobe_left) {
    private var selectedPosition = 0
    private var tabSelectListener: ((Int, WardrobeBean) -> Unit)? = null

    val selectedItem: WardrobeBean?
        get() = getItemOrNull(selectedPosition)

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnTabSelectListener(listener: (Int, WardrobeBean) -> Unit) {
        tabSelectListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: WardrobeBean) {
        holder.setText(R.id.tv_wardrobe_tag, item.name)
        holder.itemView.isSelected = getItemPosition(item) == selectedPosition
    }

    /** A tap selects the tag; a long press is the gesture of the item click listener. */
    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        viewHolder.itemView.setOnClickListener {
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                setSelectedPosition(position)
                tabSelectListener?.invoke(position, getItem(position))
            }
        }
        viewHolder.itemView.setOnLongClickListener { v ->
            setOnItemClick(v, viewHolder.adapterPosition)
            true
        }
    }
}
