package app.gallery.adapter

import android.view.View
import android.widget.ImageView
import com.bs.remote.duoneng.R
import kotlin.jvm.internal.Lambda

class ShowFirstTabAction(
    private val fragment: DiscoverFragment
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        showFirstTab()
    }

    /**
     * Selects tab 0 and shows only the shangyi image, hiding the other five. requireView throws if
     * the fragment has no view.
     */
    fun showFirstTab() {
        fragment.selector?.`アЧЧЧみみみЧ`(fragment.tabAt(0))
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
        fragment.refresh()
    }
}
