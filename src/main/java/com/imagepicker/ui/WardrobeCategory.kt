package com.imagepicker.ui

/**
 * What the delete path reads of a wardrobe item: the id of the tag it is stored under and its own id.
 */
interface WardrobeCategory {
    val parentId: Int
    val id: Int
}
