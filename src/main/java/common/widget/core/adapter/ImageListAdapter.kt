/*
 * Binds the image picker's grid, choosing each row's layout by item type: type 1 rows load their
 * path with Glide and show the item's check flag, type 2 is the camera cell and gets no binding.
 * Taps on the camera and check views go to the adapter's child-click listener.
 */
package common.widget.core.adapter

import android.app.Activity
import android.widget.ImageView
import com.bs.remote.duoneng.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The image picker's grid over the activity's own list: images with their check, and the camera cell. */
class ImageListAdapter(private val activity: Activity, images: MutableList<ImageItem>) :
    BaseMultiItemQuickAdapter<ImageItem, BaseViewHolder>(images) {

    init {
        addItemType(1, R.layout.item_image_picker)
        addItemType(2, R.layout.item_image_picker_camera)
        addChildClickViewIds(R.id.image_picker_camera, R.id.image_picker_check)
    }

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        if (item.type == 1) {
            Glide.with(activity).load(item.path).error(R.mipmap.glide_error_img)
                .into(holder.getView<ImageView>(R.id.image_picker_image))
            // The check view follows isChecked only when the row is rebound, so a changed flag
            // needs a notify call to show.
            holder.getView<ImageView>(R.id.image_picker_check).isSelected = item.isChecked
        }
    }
}
