/*
 * Copies each top-level field of a JSON response into the "cg_mini_v1_config" SharedPreferences
 * file under configPrefix + "_" + field, so prefix "mini" and field "foo" give "mini_foo". A parse
 * error is logged and leaves the fields already written in place.
 */
package com.netease.android.cloudgame.gaming.core

import android.content.Context
import app.webrtc.camera.ViewUtils
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.application.CGApp
import com.netease.android.zennorio.network.SimpleHttp
import org.json.JSONObject

class MiniV1ConfigSyncListener(
    private val configPrefix: String,
    private val onComplete: Runnable?
) : SimpleHttp.SuccessListener {
    override fun onSuccess(response: String) {
        try {
            val jsonObject = JSONObject(response.toString())
            for (key in jsonObject.keys()) {
                val storageKey = "${configPrefix}_$key"
                val storageValue = ViewUtils.getJsonString(jsonObject, key, null)
                XLogFileUtil.logInfo("MiniV1Config", "syncFromServer, spKey = $storageKey, spValue = $storageValue")
                CGApp.getApplication().getSharedPreferences("cg_mini_v1_config", Context.MODE_PRIVATE).edit().putString(storageKey, storageValue).apply()
            }
        } catch (e: Exception) {
            XLogFileUtil.logError("MiniV1Config", "syncFromServer parse error, $e")
        }
        // Posted to the main thread and reached even after a parse error, so the caller learns
        // that the sync ended.
        onComplete?.let { runnable -> CGApp.runOnMainThreadAction { runnable.run() } }
    }
}
