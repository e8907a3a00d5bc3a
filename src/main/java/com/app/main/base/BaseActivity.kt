/*
 * Fixes the order of the screens' setup hooks in onCreate; every hook is empty by default, so a
 * screen overrides only those it needs.
 */
package com.app.main.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * The activities' base: sets the layout, then runs the hooks that the screens override, views
 * before adapters before data.
 */
abstract class BaseActivity : FragmentActivity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first so every hook can look up its views; both overloads of initView
        // and initData run, the plain one first.
        setContentView(getLayoutId())
        initViews()
        initView()
        initView(savedInstanceState)
        initUI(savedInstanceState)
        setupViews(savedInstanceState)
        initAdapter()
        initData()
        initData(savedInstanceState)
        initAdContainer()
    }

    open fun initViews() {}

    open fun initView() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initUI(savedInstanceState: Bundle?) {}

    open fun setupViews(savedInstanceState: Bundle?) {}

    open fun initAdapter() {}

    open fun initData() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initAdContainer() {}
}
