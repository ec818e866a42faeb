/*
 * POSTs the OAuth account id, token, extra and user type under the game-and-device path, then lets
 * RequestFields append its own fields after them.
 */
package com.netease.mpay.server.request;

import java.util.ArrayList;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

/**
 * Login with an account and token another service's OAuth gave (OAuthLogin); the answer is the
 * signed-in user.
 */
public class OAuthRequest extends RequestFields {
    public String accountId;
    public String token;
    public String extra;
    public String deviceId;
    public String userType;

    public OAuthRequest(String gameId, String udid, String accountId, String token, String extra, String deviceId, String userType) {
        // deviceId is placed in the path and also kept as a field; the udid goes to RequestFields.
        super("/games/" + gameId + "/devices/" + deviceId + "/users/by_oauth", udid);
        this.accountId = accountId;
        this.token = token;
        this.extra = extra;
        this.deviceId = deviceId;
        this.userType = userType;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("account_id", accountId));
        params.add(new NameValuePair("token", token));
        // All four pairs are added even when their values are null.
        params.add(new NameValuePair("extra", extra));
        params.add(new NameValuePair("user_type", userType));
        super.appendParams(params);
    }
}
