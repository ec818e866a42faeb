/*
 * Adds the account, the ticket and two optional fields to the common login fields and posts them
 * to the device's by-ticket path; RequestFields parses the answer into the user. The base gets a
 * null udid, so no udid is sent; the path names the device instead.
 */
package com.netease.mpay.server.request;

import android.text.TextUtils;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Exchanges the ticket a first login step answered (a password check, a one-pass number check)
 * for the user's session on this device; the answer is the user.
 */
public class TokenLoginRequest extends RequestFields {
    public String deviceId;
    public String userType;
    public String account;
    public String ticket;
    public String extra;
    public String deviceToken;

    public TokenLoginRequest(String deviceId, String userType, String account, String ticket, String extra, String deviceToken) {
        super("/devices/" + deviceId + "/users/by_ticket", null);
        this.deviceId = deviceId;
        this.userType = userType;
        this.account = account;
        this.ticket = ticket;
        this.extra = extra;
        this.deviceToken = deviceToken;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("account", account));
        params.add(new NameValuePair("ticket", ticket));
        // extra and deviceToken are left out when null or empty, so an empty string is the same as
        // passing none.
        if (!TextUtils.isEmpty(extra)) {
            params.add(new NameValuePair("extra", extra));
        }
        if (!TextUtils.isEmpty(deviceToken)) {
            // deviceToken is sent under the "urs_udid" name.
            params.add(new NameValuePair("urs_udid", deviceToken));
        }
        super.appendParams(params);
    }
}
