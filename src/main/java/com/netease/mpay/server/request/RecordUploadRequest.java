/*
 * Reads the account's security state with a method-code-0 call on the device/user security path,
 * sending only the token. The answer's flags are mapped into an AccountSecurityResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.AccountSecurityResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The security state of a signed-in account on this device (RecordUploadTask); the account proves
 * itself with its token.
 */
public class RecordUploadRequest extends BaseRequest<AccountSecurityResponse> {
    public String token;

    public RecordUploadRequest(String deviceId, String uid, String token) {
        super(0, "/devices/" + deviceId + "/users/" + uid + "/security");
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        AccountSecurityResponse security = new AccountSecurityResponse();
        // optBoolean gives false for a missing key, so an answer without these flags reads as no
        // password, no email and real-name off.
        security.hasPassword = response.optBoolean("has_password");
        security.emailBound = response.optBoolean("email_bound");
        security.realNameEnabled = response.optBoolean("realname_enabled");
        // The -1 default keeps an absent "realname_status" apart from a real status of 0.
        security.realNameStatus = response.optInt("realname_status", -1);
        return security;
    }
}
