/*
 * Binds each stored photo to a grid cell: its name as caption, its path loaded through Glide, and
 * a tap reported with its position to the single edit listener.
 */
package app.gallery.adapter

import android.widget.ImageView
import com.bs.remote.duoneng.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.imagepicker.ui.WardrobeBean

/** The wardrobe's right grid: the stored photos of the selected category and tag. */
class AlarmFragment : BaseQuickAdapter<WardrobeBean, BaseViewHolder>(R.layout.item_wardrobe_right) {
    private var editListener: ((Int, WardrobeBean) -> Unit)? = null

    fun setOnItemEditListener(listener: (Int, WardrobeBean) -> Unit) {
        editListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: WardrobeBean) {
        holder.setText(R.id.tv_wardrobe_item_name, item.name)
        // A path that fails to load shows glide_error_img in the cell instead.
        Glide.with(context).load(item.path).error(R.mipmap.glide_error_img)
            .into(holder.getView<ImageView>(R.id.iv_wardrobe_item))
        // The position is read when the cell is tapped, not when it is bound, so it follows later
        // inserts and removals.
        holder.itemView.setOnClickListener { editListener?.invoke(holder.adapterPosition, item) }
    }
}
