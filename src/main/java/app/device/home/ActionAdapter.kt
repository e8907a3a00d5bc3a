/*
 * Binds each ActionItem into an item_action row, setting its icon and title and showing or hiding
 * the btn_news view from isVisible.
 */
package app.device.home

import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ActionAdapter : BaseQuickAdapter<ActionItem, BaseViewHolder>(R.layout.item_action) {
    override fun convert(holder: BaseViewHolder, item: ActionItem) {
        // An item titled exactly "add" hides its name label, so only its icon shows.
        if(item.title=="add"){
            holder.setGone(R.id.button_name,true)
        }else{
            holder.setGone(R.id.button_name,false)
        }
        holder.setImageResource(R.id.image_btn, item.icon)
        holder.setText(R.id.button_name, item.title)
        if(item.isVisible){
            holder.setVisible(R.id.btn_news,true)
        }else{
            holder.setVisible(R.id.btn_news,false)
        }
    }
}
