/*
 * Logs, on an AsyncTask background thread, a notice that page view logging is disabled, tagged by
 * CallerLocator from the stack trace captured when the task was created.
 */
package com.netease.gpdd.flerken

import android.os.AsyncTask
import android.util.Log
import app.util.caller.CallerLocator

class LogPageViewTask(private val stackTrace: Array<StackTraceElement>, private val level:Int) : AsyncTask<Void, Void, Any>() {
    override fun doInBackground(vararg params: Void?): Any? {
        val (tag, msg) = CallerLocator.findCaller(stackTrace)
        // Only the DEBUG, INFO, WARN and ERROR levels print; any other level logs nothing.
        when (level) {
            Log.DEBUG -> Log.d(tag, "$msg: page view logging is disabled since the application cannot be recognized")
            Log.INFO -> Log.i(tag, "$msg: page view logging is disabled since the application cannot be recognized")
            Log.WARN -> Log.w(tag, "$msg: page view logging is disabled since the application cannot be recognized")
            Log.ERROR -> Log.e(tag, "$msg: page view logging is disabled since the application cannot be recognized")
        }
        return null
    }
}
