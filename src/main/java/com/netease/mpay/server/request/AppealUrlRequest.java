/*
 * Describes a call to the get_appeal_url path. The constructor fixes the path, buildParams turns
 * the fields into name-value parameters, and parseResponse wraps the reply's "url" string in a
 * TokenResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

public class AppealUrlRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String scene;
    public String token;

    public AppealUrlRequest(String deviceId, String userId, String token, String scene) {
        super(0, "/api/other/get_appeal_url");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.scene = scene;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        return this.toAppealResponse(json);
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        // scene is optional and is left out when null or empty. device_id, user_id and token are
        // always added, whatever their value.
        if(!TextUtils.isEmpty(this.scene)){
            params.add(new NameValuePair("scene", scene));
        }
        return params;
    }

    /**
     * The url string read through the inherited getString becomes the TokenResponse payload.
     */
    public TokenResponse toAppealResponse(JSONObject json) throws JSONException {
        TokenResponse response = new TokenResponse(getString(json, "url"));
        return response;
    }
}
