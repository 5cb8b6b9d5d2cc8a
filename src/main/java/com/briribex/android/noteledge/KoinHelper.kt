package com.briribex.android.noteledge

import android.app.Application
import com.briribex.cloud.KdanCloudKoinModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * Java 端初始化 Koin 的 helper。
 *
 * 以 application 為 android context，並載入 [KdanCloudKoinModule] 與 [KoinModule] 的 module。
 */
object KoinHelper {

    @JvmStatic
    fun start(application: Application) {
        // startKoin throws if Koin is already running: a host that creates the Application again in
        // the same process (Robolectric, once per test) finds the previous instance's Koin still up.
        stopKoin()
        startKoin {
            androidContext(application)
            modules(listOf(KdanCloudKoinModule.module, KoinModule.m))
        }
    }
}
