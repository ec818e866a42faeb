package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

/**
 * Stand-in for the quick-login SDK's listener of a sign-in token (see QuickLogin): a
 * QuickLoginListener that only cares about the token, so the number callbacks and extra messages
 * are left alone.
 */
public abstract class QuickLoginTokenListener implements QuickLoginListener {
    @Override
    public boolean onExtendMsg(JSONObject extraObj) {
        return false;
    }

    @Override
    public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
    }

    @Override
    public void onGetMobileNumberError(String YDToken, String msg) {
    }
}
