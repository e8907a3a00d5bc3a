/*
 * Shows each image string in an item_selected_image_rv row, loading it with Glide (center crop,
 * one image for both placeholder and error) and wiring the row's delete view to the listener with
 * the row's position. The adapter itself removes nothing from its data.
 */
package app.gallery.adapter

import android.widget.ImageView
import com.bs.remote.duoneng.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.util.ClickUtils

class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_selected_image_rv) {

    interface OnDeleteListener {
        fun delete(position: Int)
    }

    /**
     * When null, delete taps do nothing.
     */
    var deleteListener: OnDeleteListener? = null
    override fun convert(holder: BaseViewHolder, item: String) {

        val options: RequestOptions =
            RequestOptions().centerCrop()
                .placeholder(R.mipmap.glide_error_img)
                .error(R.mipmap.glide_error_img)

        Glide.with(context)
            .load(item)
            .apply(options)
            .into(holder.getView<ImageView>(R.id.img))

        // The position is read when the tap happens, not at bind time, so it follows later moves;
        // it can be -1 if the row is no longer bound.
        ClickUtils.setOnClick(holder.getView(R.id.delete), object : ClickUtils.OnClickListener {
            override fun onClick() {
                if (deleteListener != null) {
                    deleteListener?.delete(holder.adapterPosition)
                }
            }
        })

    }

}
