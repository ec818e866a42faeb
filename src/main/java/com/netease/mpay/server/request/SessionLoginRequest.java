/*
 * Adds the user id, account, stored session, SMS code and a keep-login flag to the common login
 * fields and posts them to the by-session path, with the device id sent as the udid. RequestFields
 * parses the answer into the user.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Signs a stored account in again with the session it signed in with and the SMS code sent to its
 * bound number (SessionLogin, the SMS verify page), from this device (its id goes as the udid); the
 * answer is the user.
 */
public class SessionLoginRequest extends RequestFields {
    public String userId;
    public String accountId;
    public String session;
    public String smsCode;
    public boolean keepLogin;

    public SessionLoginRequest(String userId, String accountId, String session, String smsCode, String deviceId, boolean keepLogin) {
        super("/users/by_session", deviceId);
        this.userId = userId;
        this.accountId = accountId;
        this.session = session;
        this.smsCode = smsCode;
        this.keepLogin = keepLogin;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("account", accountId));
        // The session is sent under the "token" name.
        params.add(new NameValuePair("token", session));
        params.add(new NameValuePair("sms_code", smsCode));
        // keepLogin goes as "1" for true and "0" for false.
        params.add(new NameValuePair("keep_login", keepLogin ? "1" : "0"));
        super.appendParams(params);
    }
}
