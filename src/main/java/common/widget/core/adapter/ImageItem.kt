package common.widget.core.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One cell of the image picker's grid: an image (type 1) or the camera cell (type 2). */
class ImageItem(val path: String, val type: Int) : MultiItemEntity {
    var isChecked = false

    override val itemType: Int
        get() = type
}
