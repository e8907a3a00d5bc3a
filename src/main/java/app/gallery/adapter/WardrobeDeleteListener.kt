/*
 * Deletes one wardrobe item once the delete dialog is confirmed: it finds the item's group by
 * parent id and the item by its own id, removes it, saves and reloads all items, then refreshes
 * the right-hand group.
 */
package app.gallery.adapter

import com.imagepicker.ui.WardrobeCategory

class WardrobeDeleteListener(
    private val fragment: DiscoverFragment,
    private val wardrobeBean: WardrobeCategory
) : DeleteDialog.OnDeleteListener {
    
    override fun delete() {
        fragment.requireActivity().runOnUiThread {
            removeWardrobeBean(fragment, wardrobeBean)
        }
        // Called off the UI thread, delete only queues the removal, so the dialog may close before
        // the removal runs.
        fragment.deleteDialog?.dismiss()
    }
    
    companion object {
        /**
         * 从衣柜中删除指定的衣柜项目
         * 
         * @param fragment DiscoverFragment实例
         * @param wardrobeBean 要删除的衣柜项目
         */
        fun removeWardrobeBean(fragment: DiscoverFragment, wardrobeBean: WardrobeCategory) {
            // Both indexes stay -1 when no match is found.
            var groupJ = -1
            var childK = -1
            
            if (fragment.categoryGroups.isNotEmpty()) {
                // 查找项目所属的分组及其在分组中的位置
                for (j in 0 until fragment.categoryGroups.size) {
                    if (fragment.categoryGroups[j].id == wardrobeBean.parentId) {
                        for (k in 0 until fragment.categoryGroups[j].subItems.size) {
                            if (fragment.categoryGroups[j].subItems[k].id == wardrobeBean.id) {
                                childK = k
                            }
                        }
                        groupJ = j
                    }
                }
                
                // Removal and saving happen only when both the group and the child were found.
                if (groupJ != -1 && childK != -1) {
                    fragment.categoryGroups[groupJ].subItems.removeAt(childK)
                    DataUtils.save(fragment.allItems)
                }
            }

            // This runs even when nothing was removed, so the view is rebuilt from saved data on
            // every call.
            fragment.allItems = DataUtils.loadAllItems()
            fragment.refreshRightGroup()
        }
    }
}
