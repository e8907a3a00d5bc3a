package app.gallery.adapter

import android.view.View
import android.widget.ImageView
import com.bs.remote.duoneng.R
import kotlin.jvm.internal.Lambda

class ShowSecondTabAction(
    private val fragment: DiscoverFragment
) : Lambda<Unit>(0), () -> Unit {
    
    override fun invoke() {
        showSecondTab()
    }
    
    /**
     * Selects tab 1 and shows only the xiazhuang image, hiding the other five. requireView throws
     * if the fragment has no view.
     */
    fun showSecondTab() {
        fragment.selector?.`アЧЧЧみみみЧ`(fragment.tabAt(1))
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
        fragment.refresh()
    }
}
