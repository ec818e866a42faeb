/*
 * Handles a failed corner-tips fetch by logging the error code and message under the
 * MobileHangUpHandler tag. It then continues the handler's hang-up flow through
 * fetchHangUpTimeAndShow, passing the session, flag and reason saved at construction and an empty
 * string as the last argument.
 */
package app.gaming.ball;

import com.netease.android.zennorio.gaming.view.notify.MobileHangUpHandler;
import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class CornerTipsErrorCallback implements SimpleHttp.FailureCallback {
    public final MobileHangUpHandler handler;
    public final boolean enabled;
    public final String reason;
    public final String sessionId;


    public CornerTipsErrorCallback(MobileHangUpHandler handler, String sessionId, boolean enabled, String reason) {
        this.handler = handler;
        this.sessionId = sessionId;
        this.enabled = enabled;
        this.reason = reason;
    }

    @Override
    public final void onFailure(int code, String msg) {

        XLogFileUtil.logError("MobileHangUpHandler", "fetchCornerTips error, " + code + " " + msg);
        this.handler.fetchHangUpTimeAndShow(this.sessionId, this.enabled, this.reason, "");
    }
}
