/*
 * Posts the user id, token and device info to the device's sms_codes path. SessionTokenRequest and
 * TicketRequest post to the same path and differ only in which fields name the account.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Asks the account server to send an SMS code to the bound mobile number of a signed-in account,
 * which proves itself with its token (SessionRefreshTask with an ExpiredAccountHandler: an expired
 * token fails); the answer carries nothing.
 */
public class RefreshLoginRequest extends BaseRequest<Void> {
    public String uid;
    public String token;
    public String deviceInfo;

    public RefreshLoginRequest(String deviceId, String uid, String token, String deviceInfo) {
        // The device id appears only in the path; it is not repeated as a parameter.
        super(1, "/devices/" + deviceId + "/sms_codes");
        this.uid = uid;
        this.token = token;
        this.deviceInfo = deviceInfo;
    }

    /**
     * No parseResponse override: the base class handles the answer.
     */
    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("user_id", uid));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("device_info", deviceInfo));
        return params;
    }
}
