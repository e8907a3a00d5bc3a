package com.app.base

import android.app.Application
import android.content.Context
import app.di.modules.BaseFragment
import app.util.helper.AppManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The application: keeps its context for the helpers that have none (toast, key-value store,
 * permission checks) and starts Koin with the app's modules.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(AppManager.getInstance())
        // A host that creates the application again in one process (Robolectric) finds Koin started.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(BaseFragment.modules)
        }
    }

    companion object {
        private lateinit var instance: App

        fun getContext(): Context = instance
    }
}
