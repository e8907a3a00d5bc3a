package app.gallery.adapter

import android.view.View
import android.widget.ImageView
import com.bs.remote.duoneng.R

/**
 * Selects category 5. Only iv_wardrobe_xiezi stays visible; the other five indicators are hidden.
 */
class DiscoverPageXiezi(private val fragment: DiscoverFragment) : () -> Unit {
	override fun invoke() {
		// A null selector skips only this push. The indicator changes and onCategorySwitched still
		// run.
		fragment.selector?.アЧЧЧみみみЧ(fragment.itemsForCategory(5))
				(fragment.findCachedViewById(R.id.iv_wardrobe_shangyi) as ImageView).visibility = View.GONE
				(fragment.findCachedViewById(R.id.iv_wardrobe_xiazhuang) as ImageView).visibility = View.GONE
				(fragment.findCachedViewById(R.id.iv_wardrobe_taozhuang) as ImageView).visibility = View.GONE
				(fragment.findCachedViewById(R.id.iv_wardrobe_waitao) as ImageView).visibility = View.GONE
				(fragment.findCachedViewById(R.id.iv_wardrobe_peishi) as ImageView).visibility = View.GONE
				(fragment.findCachedViewById(R.id.iv_wardrobe_xiezi) as ImageView).visibility = View.VISIBLE
		fragment.onCategorySwitched()
	}
}
