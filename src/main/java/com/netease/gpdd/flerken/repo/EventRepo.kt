/*
 * Queues analytics events on one background thread, stores them in a local SQLite table, and
 * uploads them in batches on a second background thread. Callers send a message with what 1 and a
 * FlerkenEvent to saveEventHandler. SaveEventHandler adds device and app fields to the event's
 * JSON, inserts a row, then sends what 1 to SendToServerHandler. The sender reads up to 100 stored
 * rows oldest first and groups them by endpoint and auth. It posts each group as a gzipped JSON
 * array and deletes the rows of any group that got HTTP 200. Loading the object starts one send
 * pass, so rows left over from earlier runs are sent again.
 */
package com.netease.gpdd.flerken.repo

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.contentValuesOf
import app.util.caller.AppContextHolder
import app.util.caller.CallerLocator
import com.netease.gpdd.flerken.db.EventTable
import app.analytics.event.FlerkenEvent
import app.net.response.post
import com.netease.gpdd.flerken.util.DeviceId
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import java.util.zip.GZIPOutputStream
import kotlin.math.roundToInt

internal object EventRepo {

    // Baseline density used to turn pixels into density-independent units
    private const val MDPI = 160

    /**
     * Runs on its own background looper, so building the JSON and writing to the database stay off
     * the caller's thread.
     */
    private class SaveEventHandler(
        looper: Looper,
        private val sendToServerHandler: SendToServerHandler
    ) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            // Only what 1 is handled; any other message falls through to the default Handler
            // behaviour.
            if (msg.what == 1) {
                // msg.obj must be a FlerkenEvent, or this cast throws ClassCastException.
                val event = msg.obj as FlerkenEvent

                val context = AppContextHolder.context

                val displayMetrics = context.resources.displayMetrics
                val res = displayMetrics.widthPixels
                // Converts pixels to density-independent units, for example 1080 px at an xdpi of
                // 420 gives 1080 * 160 / 420 = 411.43, which rounds to 411.
                val resX = (res * MDPI / displayMetrics.xdpi).roundToInt()
                val resY = (displayMetrics.heightPixels * MDPI / displayMetrics.ydpi).roundToInt()
                val locale = Locale.getDefault().toString()
                val operator =
                    (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperator

                val pm = context.packageManager
                val pi = pm.getPackageInfo(context.packageName, 0)

                // eventParams must parse as a JSON object. The fixed keys below are put
                // afterwards, so they overwrite caller keys with the same names.
                val jsonObject = JSONObject(event.eventParams)

                jsonObject.put("project", event.flerkenProject)
                jsonObject.put("secret", event.flerkenProjectSecret)
                jsonObject.put("source", "app")
                // The time of saving on this thread, not the time the caller queued the event.
                jsonObject.put("timestamp", System.currentTimeMillis())
                jsonObject.put("unique_id", event.uuid)
                jsonObject.put("__system_type", "Android")
                jsonObject.put("__system_version", Build.VERSION.SDK_INT.toString())
                jsonObject.put("__app_version_code", pi.versionName)
                val androidId = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                // An empty string is stored when the platform returns no ID.
                jsonObject.put("__device_id", androidId ?: "")
                jsonObject.put("event", event.eventName)
                jsonObject.put("__bundle_id", JSONObject.NULL)
                jsonObject.put("__package_name", pi.packageName)
                jsonObject.put("__app_version", pi.versionCode)
                jsonObject.put("__jailbroken", JSONObject.NULL)
                jsonObject.put("__installation_id", DeviceId.installId)
                jsonObject.put("__brand", Build.BRAND ?: JSONObject.NULL)
                jsonObject.put("__manufacturer", Build.MANUFACTURER ?: JSONObject.NULL)
                jsonObject.put("__model", Build.MODEL ?: JSONObject.NULL)
                jsonObject.put("__product", Build.PRODUCT ?: JSONObject.NULL)
                jsonObject.put("__rom", Build.DISPLAY ?: JSONObject.NULL)
                jsonObject.put("__abi", Build.SUPPORTED_ABIS.joinToString())
                jsonObject.put("__resolution", "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}")
                jsonObject.put("__screen_size", "${resX}x${resY}")
                jsonObject.put("__screen_dpi", displayMetrics.densityDpi.toString())
                jsonObject.put("__locale", locale)
                jsonObject.put("__operator", operator ?: JSONObject.NULL)

                val eventParamsText = jsonObject.toString()

                // The routing fields (api, auth, token) are stored next to the finished JSON, so
                // the sender can group and post rows without the original event.
                EventTable.database.insert(
                    "events", null, contentValuesOf(
                        "uuid" to event.uuid,
                        "api" to event.logHubApi,
                        "auth" to event.logHubAuth,
                        "token" to event.logHubToken,
                        "project" to event.flerkenProject,
                        "project_secret" to event.flerkenProjectSecret,
                        "name" to event.eventName,
                        "params" to eventParamsText
                    )
                )

                // Sent only after the insert has returned, so the send pass that follows can read
                // the new row.
                val message = Message.obtain()
                message.what = 1
                message.isAsynchronous = true
                sendToServerHandler.sendMessage(message)

            } else {
                super.handleMessage(msg)
            }
        }

    }

    /**
     * Drains the events table in batches on its own looper. It stops when the table is empty or
     * when any group in a batch fails.
     */
    private class SendToServerHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // Each pass reads the oldest rows still stored. Rows from successful groups are
                // deleted, so the next pass moves on to later rows.
                while (true) {
                    // The limit caps a batch at 100 rows, ordered by id so older events are sent
                    // first.
                    val events = EventTable.database.query(
                        "events", EventTable.COLUMNS, "", null,
                        "", "", "id ASC", "100"
                    ).use {
                        val indexUuid = it.getColumnIndex("uuid")
                        val indexApi = it.getColumnIndex("api")
                        val indexAuth = it.getColumnIndex("auth")
                        val indexToken = it.getColumnIndex("token")
                        val indexProject = it.getColumnIndex("project")
                        val indexSecret = it.getColumnIndex("project_secret")
                        val indexName = it.getColumnIndex("name")
                        val indexParams = it.getColumnIndex("params")

                        val list = ArrayList<FlerkenEvent>()

                        while (it.moveToNext()) {
                            list += FlerkenEvent(
                                it.getString(indexUuid),
                                it.getString(indexApi),
                                it.getString(indexAuth),
                                it.getString(indexToken),
                                it.getString(indexProject),
                                it.getString(indexSecret),
                                it.getString(indexName),
                                it.getString(indexParams)
                            )
                        }

                        list
                    }

                    // Nothing is left to send, so the handler returns until the next what 1
                    // message.
                    if (events.isEmpty()) {
                        break
                    }

                    // Rows are split by endpoint and auth. For example, 60 rows for API A and 40
                    // for API B give two groups and two requests.
                    val groups = events
                        .groupBy {
                            "${it.logHubApi} / ${it.logHubAuth}"
                        }
                        .values

                    var shouldFurther = false

                    for (group in groups) {
                        val restApi = group[0].logHubApi
                        val auth = group[0].logHubAuth
                        // The token of the first row is used for the whole group.
                        val token = group[0].logHubToken

                        val bufferedList = group.map {
                            JSONObject(it.eventParams)
                        }

                        // The stored params of each row become one element of a JSON array, which
                        // forms the request body.
                        val requestContent = JSONArray(bufferedList)
                            .toString().toByteArray()

                        // The GZIP stream is closed before toByteArray, so the gzip trailer is in
                        // the returned bytes.
                        val gzippedContent = ByteArrayOutputStream().use {

                            GZIPOutputStream(it).use { s ->
                                s.write(requestContent)
                            }

                            it.toByteArray()
                        }

                        // The body is gzip data. Content-Encoding stays identity and the real
                        // encoding is declared through X-Content-Encoding.
                        val headers = linkedMapOf(
                            "X-Auth-User" to auth,
                            "X-Auth-Token" to token,
                            "Content-Encoding" to "identity",
                            "X-Content-Encoding" to "gzip",
                            "X-Content-Type" to "application/list",
                            "Content-Type" to "application/json"
                        )

                        val inputStream = ByteArrayInputStream(gzippedContent)

                        // Only status 200 counts as success. An IOException is logged and counts
                        // as a failure, so those rows stay for a later pass.
                        val success = try {
                            val response = post(
                                restApi, headers, inputStream,
                                12 * 1000, 12 * 1000
                            )

                            response.statusCode == HttpURLConnection.HTTP_OK
                        } catch (e: IOException) {
                            e.printStackTrace()
                            val caller = CallerLocator.findCaller(null)
                            Log.e(caller.first, "${caller.second}: response error")
                            false
                        }

                        if (success) {
                            EventTable.database.beginTransaction()
                            try {
                                // With three events the clause reads "uuid in (?,?,?)" and is
                                // bound to their three uuids.
                                EventTable.database.delete(
                                    "events",
                                    // One placeholder per uuid
                                    "uuid in (${
                                        group.joinToString(",") { "?" }
                                    })",
                                    group.map { it.uuid }.toTypedArray()
                                )
                                EventTable.database.setTransactionSuccessful()
                            } finally {
                                EventTable.database.endTransaction()
                            }
                        }

                        // One failed group is enough to stop further passes after this batch. This
                        // keeps the loop from resending failing rows without pause.
                        shouldFurther = shouldFurther || !success
                    }

                    // All groups succeeded, so the next batch is read right away.
                    if (!shouldFurther) {
                        continue
                    }

                    break
                }

            } else {
                super.handleMessage(msg)
            }
        }

    }

    /**
     * On first access this also creates the sender thread through sendToServerHandler.value,
     * because the save handler needs it.
     */
    val saveEventHandler: Handler by lazy {
        val handler = HandlerThread(
            EventRepo::class.java.canonicalName +
                    ".saveEventHandler",
            Process.THREAD_PRIORITY_BACKGROUND
        ).also {
            it.start()
        }.run {
            SaveEventHandler(looper, sendToServerHandler.value)
        }

        handler
    }

    /**
     * Kept as a Lazy object so that both saveEventHandler and the init block can share the same
     * single sender thread.
     */
    private val sendToServerHandler = lazy {
        val handler = HandlerThread(
            EventRepo::class.java.canonicalName +
                    ".sendToServerHandler",
            Process.THREAD_PRIORITY_BACKGROUND
        ).also {
            it.start()
        }.run {
            SendToServerHandler(looper)
        }

        handler
    }

    /**
     * This block has to stay after the sendToServerHandler declaration. Otherwise that field would
     * still be unassigned when it is read here.
     */
    init {
        val handler = sendToServerHandler.value

        val message = Message.obtain()
        message.what = 1
        message.isAsynchronous = true

        // Send the events already stored in the database
        handler.sendMessage(message)
    }

}
