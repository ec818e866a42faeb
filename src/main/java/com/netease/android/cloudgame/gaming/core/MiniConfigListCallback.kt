/*
 * Stores in MiniConfig.hasServerConfig whether the server returned any list entries, then signals
 * completion.
 */
package com.netease.android.cloudgame.gaming.core

import com.netease.android.zennorio.network.SimpleHttp

class MiniConfigListCallback<T>(
    private val runnable: Runnable
) : SimpleHttp.ResultCallback2<List<Map<*, String?>>> {
    override fun onResult(res: List<Map<*, String?>>) {
        MiniConfig.hasServerConfig = res.isNotEmpty()
        runnable.run()
    }
}
