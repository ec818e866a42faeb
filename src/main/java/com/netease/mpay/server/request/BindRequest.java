/*
 * Sends three form fields on a POST and reads back one optional string; nothing is checked before
 * sending.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Binds an account to the device user with the account's secret (BindTask: a mobile number and
 * its SMS code). The answer's "token", when it has one, comes back in a TokenResponse.
 */
public class BindRequest extends BaseRequest {
    public String userId;
    public String account;
    public String password;

    public BindRequest(String userId, String account, String password) {
        // Method code 1 with a fixed path; the user id travels as a field, not inside the path.
        super(1, "/api/users/binding/bind");
        this.userId = userId;
        this.account = account;
        this.password = password;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        // The three pairs are always added in this order, even when a value is null.
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("account", account));
        params.add(new NameValuePair("password", password));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) {
        // optString, so an answer with no token, or with a null one, gives a TokenResponse holding
        // null instead of throwing.
        return new TokenResponse(optString(response, "token"));
    }
}
