/*
 * Lists BrandItems and puts a letter header above the first item of each run of items whose
 * initials match. It also builds a map from each letter to an index, used to jump to that letter's
 * section. convert compares each item's initial with the previous item's initial.
 * buildSectionIndex scans dataList once, and it must run after the data is loaded for
 * getPositionForSection to find anything.
 */
package app.device.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalmetix.asozlok.aircontrol.BrandItem

class PinyinIndexAdapter (private val dataList: MutableList<BrandItem>) :
    BaseQuickAdapter<BrandItem, BaseViewHolder>(R.layout.item_pinyin_index_find) {

    // Initial letter -> position of the first item of that letter's group
    private val sectionIndex = HashMap<String, Int?>()

    override fun convert(holder: BaseViewHolder, item: BrandItem) {
        // Layout position p is treated as dataList index p - 1, so the first item sits at position
        // 1 and the item before position p is at index p - 2.
        val position = holder.layoutPosition
        if (position == 1) {
            holder.getView<TextView>(R.id.text_view).visibility= View.VISIBLE
            holder.getView<View>(R.id.divide_view).visibility= View.VISIBLE
            holder.setText(R.id.text_view, TextUtil.capitalizeInitial(item.pinyin))
        }

        if (position >= 2) {
            // For brands Acer, Apple and Bosch at positions 1 to 3, Apple's "A" matches Acer's
            // "A", so its header is hidden, while Bosch compares "B" with "A" and shows header
            // "B".
            val previousPinyinName = TextUtil.capitalizeInitial(dataList.get(position - 2).pinyin)
            val curPinyinName = TextUtil.capitalizeInitial(item.pinyin)
            if (!TextUtils.equals(curPinyinName, previousPinyinName)) {
                holder.getView<TextView>(R.id.text_view).visibility= View.VISIBLE
                holder.getView<View>(R.id.divide_view).visibility= View.VISIBLE
                holder.setText(R.id.text_view, TextUtil.capitalizeInitial(item.pinyin))
            } else {
                holder.getView<TextView>(R.id.text_view).visibility= View.GONE
                holder.getView<View>(R.id.divide_view).visibility= View.GONE
            }
        }

        holder.setText(R.id.name, item.name)
    }

    fun getPositionForSection(letter: String?): Int {
        // A null or unknown letter gives -1.
        return sectionIndex[letter] ?: return -1
    }

    fun buildSectionIndex() {
        val totalCount = dataList.size

        for (i in 0..totalCount - 1) {
            val curPinyinName = TextUtil.capitalizeInitial(dataList.get(i).pinyin)
            val previousPinyinName = if (i >= 1)
                TextUtil.capitalizeInitial(dataList.get(i - 1).pinyin)
            else
                ""

            if (!TextUtils.equals(curPinyinName,previousPinyinName)) {
                sectionIndex[curPinyinName] = i
            }
        }
    }
}
