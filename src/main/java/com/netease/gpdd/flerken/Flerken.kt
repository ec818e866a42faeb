/*
 * Builds analytics events and posts them to EventRepo's save handler. The constructor stores the
 * app context, then either registers activity callbacks that send a page view event on each resume
 * or logs that page views are off, and, when trackLaunch is set, schedules a launch event. Each
 * event passes through trackEvent, which first ensures the launch event was sent, then adds user,
 * channel and oaid fields to the payload.
 */
package com.netease.gpdd.flerken

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import app.analytics.event.FlerkenEvent
import app.analytics.core.UuidProvider
import com.netease.gpdd.flerken.repo.EventRepo
import app.util.caller.AppContextHolder
import org.json.JSONObject
import java.util.UUID
import kotlin.concurrent.thread

class Flerken(context: Context, private val appId: String, private val appVersion: String, private val deviceModel: String, private val packageName: String, private val buildType: String, useActivityCallbacks:Boolean, private val trackLaunch:Boolean) {
    /**
     * Set once under lock, so the launch event goes out at most once per instance.
     */
    private var launched = false
    var userId: String? = null
    var oaid: String? = null
    var channel: String? = null

    private val activityLifecycleCallback: Application.ActivityLifecycleCallbacks by lazy {
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                // The page name is picked in order: the activity's uuid if it is a UuidProvider,
                // then a non-blank title that differs from the app label, then the class name
                // trimmed of the package prefix and an Activity suffix.
                val defaultName = activity.applicationInfo.loadLabel(activity.packageManager).toString()
                var name = (activity as? UuidProvider)?.uuid
                if (name == null) {
                    name = activity.title.takeUnless { t -> t == defaultName || t.isBlank() }?.toString()
                }
                if (name == null) {
                    // For example, class org.sample.home.HomeActivity in package org.sample
                    // becomes home.Home.
                    name = activity.javaClass.canonicalName!!.let {
                        if (it.startsWith("${activity.packageName}.")) {
                            it.substring(activity.packageName.length + 1)
                        } else {
                            it
                        }
                    }.let {
                        if (it.endsWith("Activity")) {
                            it.substring(0, it.length - "Activity".length)
                        } else {
                            it
                        }
                    }
                }
                trackEvent("FLERKEN_page_view", mapOf("page_name" to name))
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        }
    }

    private val lock = Any()

    init {
        AppContextHolder.context = context.applicationContext
        // Without these callbacks no page views are tracked, and an error-level notice is logged
        // in the background instead.
        if (useActivityCallbacks && context.applicationContext is Application) {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(activityLifecycleCallback)
        } else {
            LogPageViewTask(Thread.currentThread().stackTrace, Log.ERROR).execute()
        }
        if (trackLaunch) {
            // Waits half a second before reporting launch; if an event was tracked earlier, the
            // launch was already sent and this call does nothing.
            thread {
                Thread.sleep(500)
                reportAppLaunch()
            }
        }

    }

    fun reportAppLaunch() {
        if (!trackLaunch || launched) return
        // The unsynchronized check above is only a quick exit; this block decides which caller
        // wins when threads race.
        val already = synchronized(lock) {
            if (launched) {
                true
            } else {
                launched = true
                false
            }
        }
        if (already) return
        // Re-entering through trackEvent is harmless because launched is already true here.
        trackEvent("FLERKEN_launch_app", null)
    }

    fun trackEvent(name: String, map: Map<String, Any?>?) {
        reportAppLaunch()
        val event = FlerkenEvent(
            UUID.randomUUID().toString(),
            deviceModel,
            packageName,
            buildType,
            appId,
            appVersion,
            name,
            JSONObject(map ?: mapOf<String, Any?>()).apply {
                // These keys are written after the caller's map, so they replace any caller
                // entries with the same names; null values become JSON null.
                put("uid", userId ?: JSONObject.NULL)
                put("__channel", channel ?: JSONObject.NULL)
                put("__oaid", oaid ?: JSONObject.NULL)
            }.toString()
        )
        val handler: Handler = EventRepo.saveEventHandler
        val msg = Message.obtain()
        msg.what = 1
        msg.obj = event
        msg.isAsynchronous = true
        handler.sendMessage(msg)
    }
}
