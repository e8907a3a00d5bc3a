/*
 * Stand-in for the members of BaseQuickAdapter that the app calls under obfuscated names, which
 * the served BRVAH 3.0.14 doesn't have: each hands on to the served member that does that work.
 */
package com.chad.library.adapter.base

import android.view.View

/** Fills the adapter with the list. */
fun <T> BaseQuickAdapter<T, *>.アアЧみ(list: Collection<T>?) = setList(list)

/** Replaces the adapter's list with this one. */
fun <T> BaseQuickAdapter<T, *>.アЧЧЧみみみЧ(list: Collection<T>?) = setList(list)

/** Sets the item click listener. */
fun BaseQuickAdapter<*, *>.Чδδδみ(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) =
    setOnItemClickListener { adapter, view, position -> listener(adapter, view, position) }

/** The item at a position. */
fun BaseQuickAdapter<*, *>.δみみδア(position: Int): Any? = getItem(position)

/** Sets the view shown when the list is empty, from a layout id. */
fun BaseQuickAdapter<*, *>.δアみЧδみ(layoutResId: Int) = setEmptyView(layoutResId)
