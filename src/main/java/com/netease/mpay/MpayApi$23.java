/*
 * Ends a CBG login. Both outcomes clear the route's call-blocking flag, report back through the
 * CbgCallbackInfo and record a finish statistic.
 */
package com.netease.mpay;

import com.netease.mpay.widget.StatTracker;

public class MpayApi$23 implements UserTicketCallback {
    public final MpayApi api;
    public final MpayRoute.CbgCallbackInfo info;

    public MpayApi$23(final MpayApi api, MpayRoute.CbgCallbackInfo info) {
        this.api = api;
        this.info = info;
    }

    @Override
    public void onFailure(int errCode, String message) {
        Logger.info("MpayApi CBG onFailure: " + errCode + " " + message);
        MpayRoute.getInstance().cbgState.setShouldBlockCalls(false);
        // Error code 7 is not forwarded to info, but the statistic below is still recorded.
        if (errCode != 7) {
            info.sendCancelOrFail(api.activity, errCode, message);
        }
        // Code 4 is recorded as cancel and any other code as fail; for example, 7 becomes fail.
        StatTracker.trackCbgFinish(api.activity, errCode == 4 ? "cancel" : "fail");
    }

    @Override
    public void onSuccess(String sk) {
        Logger.info("MpayApi CBG onSuccess");
        MpayRoute.getInstance().cbgState.setShouldBlockCalls(false);
        info.sendSuccess(api.activity, sk);
        StatTracker.trackCbgFinish(api.activity, "success");
    }
}
