/*
 * Exchanges a user's token for a URS login ticket: buildParams sends device, user and token, and
 * the server's JSON reply is turned into a TokenResponse holding the "ticket" value.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import com.netease.mpay.server.response.TokenResponse;

/**
 * BaseRequest is used without a type argument, so parseResponse returns a plain Object and callers
 * must cast the result to TokenResponse.
 */
public class UrsLoginTicketByTokenRequest extends BaseRequest {
    public String deviceId, userId, token;

    public UrsLoginTicketByTokenRequest(String _deviceId, String _userId, String _token) {
        super(1, "/api/users/get_urs_login_ticket_by_token");
        this.deviceId = _deviceId;
        this.userId = _userId;
        this.token = _token;
    }

    @Override
    public ArrayList<com.netease.mpay.widget.http.RequestParam> buildParams(Context context) {

        ArrayList<com.netease.mpay.widget.http.RequestParam> params = new ArrayList<com.netease.mpay.widget.http.RequestParam>();
        params.add(new com.netease.mpay.widget.http.NameValuePair("device_id", this.deviceId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("user_id", this.userId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("token", this.token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) {
        // Parsing goes through parseTicket, so callers that already have the JSON can get the
        // typed TokenResponse directly.
        return parseTicket(response);
    }

    public TokenResponse parseTicket(JSONObject response) {
        // It reads the ticket with optString, and neither parse method declares JSONException.
        return new TokenResponse(optString(response, "ticket"));
    }
}
