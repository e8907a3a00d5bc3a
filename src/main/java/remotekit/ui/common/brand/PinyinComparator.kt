package remotekit.ui.common.brand

import app.device.home.TextUtil
import app.device.home.adapter.IndexItem

/**
 * Orders entries by their pinyin key, ignoring case, so that each initial letter forms one run;
 * keys that don't start with a Latin letter come last.
 */
class PinyinComparator : Comparator<IndexItem> {
    override fun compare(o1: IndexItem, o2: IndexItem): Int {
        val key1 = o1.getItemForIndex()
        val key2 = o2.getItemForIndex()
        val other1 = TextUtil.capitalizeInitial(key1).isEmpty()
        val other2 = TextUtil.capitalizeInitial(key2).isEmpty()
        if (other1 != other2) return if (other1) 1 else -1
        return key1.compareTo(key2, ignoreCase = true)
    }
}
