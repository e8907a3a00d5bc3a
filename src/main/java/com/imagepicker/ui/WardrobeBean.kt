package com.imagepicker.ui

/**
 * A wardrobe entry. As a tag (or a stored tag group) id is the tag id, type the category (0..5) and
 * subItems the photos stored under it; as a photo id is its own id, path the image file and typeId
 * the tag it belongs to.
 */
class WardrobeBean(override val id: Int, val name: String, val path: String, val type: Int) : WardrobeCategory {
    var subItems: ArrayList<WardrobeBean> = arrayListOf()

    /** The tag of a photo; -1 for a tag, which DataUtils.deleteSubItem reads as all of its photos. */
    var typeId: Int = -1

    override val parentId: Int
        get() = typeId
}
