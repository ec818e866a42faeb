/*
 * Logs a failed request and still signals completion so a waiting countdown can finish. Variant 0
 * serves the list request and variant 1 the config request in MiniConfig.syncFromServer, and they
 * differ only in the logged message.
 */
package com.netease.android.cloudgame.gaming.core

import app.xlog.XLogFileUtil
import com.netease.android.zennorio.network.SimpleHttp

class MiniConfigFailureCallback(
    private val variant: Int,
    private val runnable: Runnable
) : SimpleHttp.FailureCallback {
    override fun onFailure(code: Int, errMsg: String?) {
        when (variant) {
            0 -> {
                XLogFileUtil.logError("MiniConfig", "query recharges fail,code $code, errMsg $errMsg")
                runnable.run()
            }
            1 -> {
                XLogFileUtil.logError("MiniConfig", "query fail,code $code, errMsg $errMsg")
                runnable.run()
            }
            else -> throw NullPointerException()
        }
    }
}
