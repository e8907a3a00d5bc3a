// Stands for the Kotlin Android Extensions synthetic views of layout fragment_home
// (kotlinx.android.synthetic, which Kotlin 2.x no longer has): each property finds its view by id
// in the fragment's view.
package kotlinx.android.synthetic.main.fragment_home

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bs.remote.duoneng.R

val Fragment.rl_top: RelativeLayout get() = requireView().findViewById(R.id.rl_top)
val Fragment.rv_device: RecyclerView get() = requireView().findViewById(R.id.rv_device)
val Fragment.iv_add: ImageView get() = requireView().findViewById(R.id.iv_add)
val Fragment.tv_home_bah: TextView get() = requireView().findViewById(R.id.tv_home_bah)
val Fragment.tv_empty: TextView get() = requireView().findViewById(R.id.tv_empty)
val Fragment.fl_n_a: FrameLayout get() = requireView().findViewById(R.id.fl_n_a)
