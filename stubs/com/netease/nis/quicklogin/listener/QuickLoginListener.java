package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

/**
 * Stand-in for the quick-login SDK's result listener (see com.netease.nis.quicklogin.QuickLogin):
 * the callbacks the app's QuickLoginListenerWrapper implements. YDToken is the SDK's token for
 * the attempt.
 */
public interface QuickLoginListener {
    /** An extra message from the SDK; true if it was handled. */
    boolean onExtendMsg(JSONObject extraObj);

    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);

    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);
}
