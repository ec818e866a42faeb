/*
 * Fetches the sign methods offered for a device and token; unlike the other contract requests, no
 * user ID is sent. parseSignMethods turns each sign_methods element into a SignMethods.SignMethod.
 * It skips entries whose response_type maps to UN_KNOWN, so the result can hold fewer methods than
 * the server listed.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.AppModes;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractSignMethodsRequest extends BaseRequest {
    public String deviceId;
    public String token;

    public ContractSignMethodsRequest(String deviceId, String token) {
        super(0, "/api/contract/sign_methods");
        this.deviceId = deviceId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseSignMethods(response);
    }

    public SignMethods parseSignMethods(JSONObject response) throws JSONException {
        SignMethods signMethods = new SignMethods();
        JSONArray responseSignMethods = optJsonArray(response, "sign_methods");
        // A missing or empty array returns an empty SignMethods object, never null.
        if (null == responseSignMethods || responseSignMethods.length() <= 0) {
            return signMethods;
        }
        for (int i = 0; i < responseSignMethods.length(); i++) {
            JSONObject signMethod = responseSignMethods.getJSONObject(i);

            // The type is resolved before any other field is read, so an entry with an
            // unrecognized response_type is dropped before its remaining fields are checked.
            AppModes.ResponseType type = AppModes.ResponseType.fromString(getString(signMethod, "response_type"));
            if (type == AppModes.ResponseType.UN_KNOWN) {
                // 遭遇无法识别的返回方式，忽略它
                continue;
            }
            // The arguments must follow SignMethod's parameter order. Type IDs and names use get
            // helpers. hot uses optBooleanValue. icon_url, description and required_package use
            // optString.
            signMethods.methods.add(new SignMethods.SignMethod(getInt(signMethod, "sign_type"),
                    getString(signMethod, "sign_type_name"),
                    getInt(signMethod, "sign_method"),
                    getString(signMethod, "sign_method_name"),
                    optString(signMethod, "icon_url"),
                    optString(signMethod, "description"),
                    optBooleanValue(signMethod, "hot"),
                    type, optString(signMethod, "required_package")));
        }
        return signMethods;
    }
}
