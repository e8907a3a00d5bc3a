package app.ui.main.call

import android.app.Activity
import android.app.AlertDialog
import com.bs.remote.duoneng.R

/** Offers the fake caller's names (type 0) or numbers (type 1) and hands on the one chosen. */
class PickerDialog(private val activity: Activity, private val type: Int) {
    private var listener: OnItemSelectedListener? = null

    interface OnItemSelectedListener {
        fun onItemSelected(content: String?)
    }

    fun setOnItemSelected(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun show() {
        val items = activity.resources.getStringArray(if (type == 0) R.array.call_names else R.array.call_numbers)
        AlertDialog.Builder(activity)
            .setItems(items) { _, which -> listener?.onItemSelected(items[which]) }
            .show()
    }
}
