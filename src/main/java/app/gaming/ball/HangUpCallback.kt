/*
 * Takes "tip" from the JSON success body as the recharge URL, then posts fetchHangUpTimeAndShow to
 * the main thread.
 */
package app.gaming.ball

import com.netease.android.zennorio.application.CGApp
import com.netease.android.zennorio.gaming.view.notify.MobileHangUpHandler
import com.netease.android.zennorio.network.SimpleHttp
import org.json.JSONObject

class HangUpCallback(val mHandler: MobileHangUpHandler, val sessionId: String, val countdown: Boolean, val uri: String) : SimpleHttp.SuccessListener {

    override fun onSuccess(s: String) {
        val json = JSONObject(s)
        var rechargeUrl = json.optString("tip")
        // An explicit JSON null becomes an empty string rather than the text optString would give.
        if (json.isNull("tip")) {
            rechargeUrl = ""
        }
        CGApp.getMainHandler().post { mHandler.fetchHangUpTimeAndShow(sessionId, countdown, uri, rechargeUrl) }
    }

}
