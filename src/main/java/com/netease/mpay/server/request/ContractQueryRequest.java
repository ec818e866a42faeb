/*
 * Queries whether the user has signed a contract, sending device, user and token. The reply is
 * reduced to a single boolean inside ContractStatusResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ContractStatusResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractQueryRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;

    public ContractQueryRequest(String deviceId, String userId, String token) {
        super(0, "/api/contract/query");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseContractStatus(response);
    }

    public ContractStatusResponse parseContractStatus(JSONObject response) throws JSONException {
        // Only an is_sign of exactly 1 counts as signed; 0, 2 or -1 all yield false.
        return new ContractStatusResponse(1 == getInt(response, "is_sign"));
    }
}
