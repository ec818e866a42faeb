/*
 * POSTs the account id, token and a device-details string as fields to the game user's device_info
 * path.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.StatusResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Uploads the device's details (as gathered on the device) for a signed-in account of a game
 * user. The answer's "status" is read into a StatusResponse, 0 when it has none.
 */
public class DeviceInfoRequest extends BaseRequest<StatusResponse> {
    public String accountId;
    public String token;
    public String deviceInfo;

    public DeviceInfoRequest(String gameId, String userId, String accountId, String token, String deviceInfo) {
        // The game and user ids are concatenated into the path rather than sent as fields.
        super(1, "/games/" + gameId + "/users/" + userId + "/device_info");
        this.accountId = accountId;
        this.token = token;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("account_id", accountId));
        params.add(new NameValuePair("token", token));
        // deviceInfo is sent exactly as given; nothing here parses or encodes it.
        params.add(new NameValuePair("device_info", deviceInfo));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        // optInt, so a missing, null or non-numeric status becomes 0 rather than failing the
        // parse.
        return new StatusResponse(optInt(response, "status"));
    }
}
