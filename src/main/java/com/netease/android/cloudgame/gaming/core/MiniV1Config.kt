/*
 * Fetches the v1 mini config for the current game and channel over HTTP. syncFromServer builds the
 * request from the LoginService settings, hands the reply to MiniV1ConfigSyncListener with the
 * group and completion, and sends it through SimpleHttp; nothing is returned, the outcome arrives
 * only through the listeners.
 */
package com.netease.android.cloudgame.gaming.core

import app.gaming.session.MiniConfigErrorListener
import app.gaming.session.StringHttpRequest
import app.http.cache.RuntimeEnv
import app.ui.contract.LoginService
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey
import com.netease.android.zennorio.network.SimpleHttp
import e.a.a.a.plugin.ServiceRegistry

/**
 * The v1 mini config (/api/v1/micro_configs), kept by MiniV1ConfigSyncListener in the
 * "cg_mini_v1_config" file that MiniV1ConfigStore reads.
 */
object MiniV1Config {
    /** Asks for the game's v1 config; onComplete runs on the main thread once it is stored. */
    fun syncFromServer(group: String, onComplete: Runnable?) {
        val request = StringHttpRequest(RuntimeEnv.format("/api/v1/micro_configs"))
        request.params["game_id"] = ServiceRegistry.getService(LoginService::class.java).getConfig(ConfigKey.GAME_ID)
        request.params["app_channel"] = ServiceRegistry.getService(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL)
        request.successListener = MiniV1ConfigSyncListener(group, onComplete)
        // The failure listener is built with null, so onComplete is not handed to it.
        request.failureCallback = MiniConfigErrorListener(null)
        SimpleHttp.instance.execute(request)
    }
}
