package app.ui.main.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The page fragments' base: inflates getLayoutId(), then runs the view hooks before the data
 * hooks; releases bindings and the view cache when the view goes.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViews()
        setupViews()
        initData()
        loadData()
    }

    override fun onDestroyView() {
        releaseBindings()
        clearViewCache()
        super.onDestroyView()
    }

    open fun initView() {}

    open fun initViews() {}

    open fun setupViews() {}

    open fun initData() {}

    open fun loadData() {}

    open fun releaseBindings() {}

    open fun clearViewCache() {}
}
