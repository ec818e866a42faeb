/*
 * Holds the process-wide Application and main-thread Handler in static fields, and offers helpers
 * that run code on the main thread now or once it goes idle. Both fields start as null and must be
 * assigned elsewhere before the non-null getters or the main-thread helpers are used; otherwise
 * `!!` throws. The idle helper registers a one-shot IdleHandler on the main looper's queue.
 */
package com.netease.android.zennorio.application

import android.app.Application
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import app.info.AppInfo
import app.info.BaseApplication

/**
 * 全局应用变量
 */
object CGApp {
    /**
     * Volatile so that a value assigned on one thread is seen by readers on other threads.
     */
    @JvmField
    @Volatile
    var application: Application? = null

    @JvmField
    var mainHandler: Handler? = null

    /**
     * Throws if application is still null or is not a BaseApplication.
     */
    @JvmStatic
    fun getAppConfig(): AppInfo {
        val app = application as BaseApplication
        return  app.getAppConfig()
    }

    /**
     * Captured once, when this object is first initialised on first access, not when the process
     * starts.
     */
    @JvmField
    val startTimeMillis: Long = System.currentTimeMillis()

    @JvmStatic
    fun getApplication(): Application = application!!

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler!!

    @JvmStatic
    fun getResources(): Resources = getApplication().resources

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        // Already on the main thread, the runnable runs synchronously before this call returns;
        // from any other thread it is queued and runs later.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            getMainHandler().post { runnable.run() }
        }
    }

    @JvmStatic
    fun runOnMainThreadAction(action: () -> Unit) {
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            action()
        } else {
            getMainHandler().post { action() }
        }
    }

    /**
     * 主线程空闲时运行
     */
    @JvmStatic
    fun runOnUiThreadIdle(runnable: Runnable) {
        // Looper.getQueue exists from API 23; older versions hop to the main thread first, because
        // Looper.myQueue returns the calling thread's queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().queue
                .addIdleHandler(RunnableIdleHandler(runnable))
        } else {
            runOnMainThreadAction {
                Looper.myQueue()
                    .addIdleHandler(RunnableIdleHandler(runnable))
            }
        }
    }

    private class RunnableIdleHandler(private val runnable: Runnable) : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            runnable.run()
            // Returning false unregisters the handler after one call, so each runnable runs
            // exactly once, at the next idle.
            return false
        }
    }
}
