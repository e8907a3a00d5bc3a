/*
 * Stand-in for a Koin member that no served Koin has: getViewModel with the view model's class
 * as its first argument. It hands on to Koin 2.2.3's getViewModel(clazz = ...).
 */
package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

fun <T : ViewModel> ViewModelStoreOwner.getViewModel(clazz: KClass<T>): T =
    getViewModel(qualifier = null, state = null, clazz = clazz, parameters = null)
