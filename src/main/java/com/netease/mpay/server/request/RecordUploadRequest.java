package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.RecordUploadResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for an account's security state (GET /api/users/security_state): whether it has a password. */
public class RecordUploadRequest extends BaseRequest<RecordUploadResponse> {
    public String deviceId;
    public String account;
    public String token;

    public RecordUploadRequest(String deviceId, String account, String token) {
        super(0, "/api/users/security_state");
        this.deviceId = deviceId;
        this.account = account;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("account", account));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        RecordUploadResponse resp = new RecordUploadResponse();
        resp.passwordSet = json.optBoolean("password_set");
        return resp;
    }
}
