/*
 * Sends the device id, the account token, the password and a numeric type as a POST to the
 * verify-password path, and returns the answer's "token" wrapped in a TokenResponse. The request
 * holds no state beyond the constructor's fields, so buildParams gives the same list each time it
 * runs.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the account's password before a payment goes on (POST /api/users/verify_password); the
 * answer's "token" is the account's token for the payment.
 */
public class PasswordVerifyRequest extends BaseRequest<TokenResponse> {
    public String deviceId;
    public String token;
    public String password;
    public int type;

    public PasswordVerifyRequest(String deviceId, String token, String password, int type) {
        super(1, "/api/users/verify_password");
        this.deviceId = deviceId;
        this.token = token;
        this.password = password;
        this.type = type;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("password", password));
        // The int type goes as its decimal text; e.g. 2 becomes "2".
        params.add(new NameValuePair("type", String.valueOf(type)));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        // Only "token" is read; any other fields in the answer are ignored.
        return new TokenResponse(getString(json, "token"));
    }
}
