/*
 * Keeps small feature settings for the mini client in the "cg_mini_config" SharedPreferences file
 * and refreshes them from the server. Each stored entry is named group + "_" + key, so the
 * getters, which read group "mini", see only what syncFromServer wrote for group "mini".
 * syncFromServer fires two requests and runs its callback once both have finished, using a shared
 * countdown of two. The first request only sets hasServerConfig from whether its list result is
 * empty. The second copies every top-level JSON field into preferences, and reads never wait on
 * the network but fall back to the defaults passed in.
 */
package com.netease.android.cloudgame.gaming.core

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.http.cache.RuntimeEnv
import e.a.a.a.plugin.ServiceRegistry
import app.ui.contract.LoginService
import app.webrtc.camera.ViewUtils
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.application.CGApp
import com.netease.android.cloudgame.gaming.R
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey
import kotlin.jvm.internal.Ref
import org.json.JSONObject

object MiniConfig {

    /**
     * Starts true, so before the first list result arrives the support-time switch follows the
     * stored value; an empty list makes isSupportTimeEnabled return false whatever is stored.
     */
    var hasServerConfig = true

    // ---- Public API Methods ----

    fun getFreeTimeName(): String = getStringOr("mini", "free_time_name", ViewUtils.getStringRes(R.string.common_free_time))

    fun getFeeTimeName(): String = getStringOr("mini", "fee_time_name", ViewUtils.getStringRes(R.string.common_mini_ncg_time))

    fun getVipTimeName(): String = getStringOr("mini", "vip_time_name", ViewUtils.getStringRes(R.string.common_mini_unlimited_play_membership))

    fun isBluRayEnabled(): Boolean = getBooleanConfig("mini", "blu_ray_switch", false)

    fun isSupportTimeEnabled(): Boolean = if (hasServerConfig) getBooleanConfig("mini", "support_time_switch", true) else false

    fun isSpeedTestTipsEnabled(): Boolean = getBooleanConfig("mini", "speed_test_tips_switch", false)

    // ---- Helpers ----

    fun getConfigValue(group: String, key: String): String? {
        return getPrefs().getString("${group}_$key", null)
    }

    fun getStringOrDefault(group: String, key: String, defaultValue: String): String {
        return getPrefs().getString("${group}_$key", defaultValue) ?: defaultValue
    }

    // Falls back to the default for a missing or empty value
    fun getStringOr(group: String, key: String, defaultValue: String): String {
        val value = getPrefs().getString("${group}_$key", defaultValue)
        return if (value.isNullOrEmpty()) defaultValue else value
    }

    /**
     * Only a value equal to "true", ignoring case, gives true; any other non-empty text such as
     * "1" gives false, and a missing or empty value gives the default.
     */
    fun getBooleanConfig(group: String, key: String, defaultValue: Boolean): Boolean {
        val strValue = getConfigValue(group, key)
        return if (TextUtils.isEmpty(strValue)) defaultValue else strValue!!.toBoolean()
    }

    fun getPrefs(): SharedPreferences {
        return CGApp.getApplication().getSharedPreferences("cg_mini_config", Context.MODE_PRIVATE)
    }

    fun syncFromServer(group: String, onComplete: Runnable?) {
        // onComplete runs once both requests below have finished
        val onRequestDone = MiniConfigCountdownRunnable(Ref.IntRef().apply { element = 2 }, onComplete)

        // Failure variant 0 logs and counts down, while the list callback records whether the
        // server returned any entries before counting down.
        SimpleHttp.getApi().request(
            MiniConfigListCallback<Any>(onRequestDone),
            MiniConfigFailureCallback(0, onRequestDone)
        )

        val request = MiniConfigRequest(RuntimeEnv.format("/api/v2/micro_configs"))
        val gameId = ServiceRegistry.getService(LoginService::class.java).getConfig(ConfigKey.GAME_ID)
        val channel = ServiceRegistry.getService(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL)
        request.params.put("game_id", gameId)
        request.params.put("app_channel", channel)

        request.successListener = object : SimpleHttp.SuccessListener {
            override fun onSuccess(response: String) {
                try {
                    val jsonObject = JSONObject(response.toString())
                    for (key in jsonObject.keys()) {
                        val storageKey = "${group}_$key"
                        // A null value passed to putString removes the entry, so the getters then
                        // return their defaults.
                        val storageValue = ViewUtils.optStringOrDefault(jsonObject, key, null)
                        XLogFileUtil.logInfo("MiniConfig", "syncFromServer, spKey = $storageKey, spValue = $storageValue")
                        CGApp.getApplication().getSharedPreferences("cg_mini_config", Context.MODE_PRIVATE).edit().putString(storageKey, storageValue).apply()
                    }
                } catch (e: Exception) {
                    // Fields written before a parse error stay stored, and the countdown below
                    // still runs so onComplete is not held back.
                    XLogFileUtil.logError("MiniConfig", "syncFromServer parse error, $e")
                }
                CGApp.runOnMainThreadAction { onRequestDone.run() }
            }
        }
        request.failureCallback = MiniConfigFailureCallback(1, onRequestDone)
        SimpleHttp.instance.execute(request)
    }
}
