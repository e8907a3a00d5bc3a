package app.gallery.adapter

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.remote.duoneng.R
import com.imagepicker.ui.WardrobeBean

/**
 * Adds photos under one of the category's tags (全部 left out): 选择照片 keeps the chosen tag as
 * DataUtils.pickTarget and runs the pick listener; the result is reported once the photos are stored.
 */
class AddWardrobeDialog(activity: Activity, items: List<WardrobeBean>) : Dialog(activity) {
    private val tagAdapter = WardrobeLeftAdapter()
    private var pickListener: (() -> Unit)? = null
    private var resultCallback: (() -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_add_wardrobe)
        findViewById<RecyclerView>(R.id.recycler_add_wardrobe_tags).apply {
            layoutManager = GridLayoutManager(activity, 3)
            adapter = tagAdapter
        }
        tagAdapter.setList(items.filter { it.id != -1 })
        findViewById<TextView>(R.id.tv_add_wardrobe_pick).setOnClickListener {
            DataUtils.pickTarget = tagAdapter.selectedItem ?: return@setOnClickListener
            DataUtils.onPicked = { resultCallback?.invoke() }
            pickListener?.invoke()
        }
        findViewById<TextView>(R.id.tv_add_wardrobe_cancel).setOnClickListener { dismiss() }
    }

    fun setOnPickListener(listener: () -> Unit) {
        pickListener = listener
    }

    fun onResultAvailable(callback: () -> Unit) {
        resultCallback = callback
    }
}
