package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

/**
 * Stand-in for the quick-login SDK's listener of a number prefetch (see
 * com.netease.nis.quicklogin.QuickLogin.prefetchMobileNumber): a QuickLoginListener that only
 * cares about the number, so the token callbacks and extra messages are left alone.
 */
public abstract class QuickLoginPreMobileListener implements QuickLoginListener {
    @Override
    public boolean onExtendMsg(JSONObject extraObj) {
        return false;
    }

    @Override
    public void onGetTokenSuccess(String YDToken, String accessCode) {
    }

    @Override
    public void onGetTokenError(String YDToken, String msg) {
    }
}
