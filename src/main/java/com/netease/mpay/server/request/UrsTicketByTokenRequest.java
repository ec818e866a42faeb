/*
 * Exchanges a user's token for a URS ticket aimed at another URS product id. buildParams sends
 * device, user, token and the target id as form pairs, and parseResponse wraps the reply's
 * "ticket" value in a TokenResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import com.netease.mpay.server.response.TokenResponse;

public class UrsTicketByTokenRequest extends BaseRequest {
    /**
     * targetUrsPid is the only field this request has beyond those of
     * UrsLoginTicketByTokenRequest.
     */
    public String deviceId, userId, token, targetUrsPid;

    public UrsTicketByTokenRequest(String _deviceId, String _userId, String _token, String _targetUrsPid) {
        super(1, "/api/users/get_urs_ticket_by_token");
        this.deviceId = _deviceId;
        this.userId = _userId;
        this.token = _token;
        this.targetUrsPid = _targetUrsPid;
    }

    @Override
    public ArrayList<com.netease.mpay.widget.http.RequestParam> buildParams(Context context) {

        ArrayList<com.netease.mpay.widget.http.RequestParam> params = new ArrayList<com.netease.mpay.widget.http.RequestParam>();
        params.add(new com.netease.mpay.widget.http.NameValuePair("device_id", this.deviceId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("user_id", this.userId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("token", this.token));
        // The target id is added without an emptiness check, unlike urs_udid in the other
        // requests.
        params.add(new com.netease.mpay.widget.http.NameValuePair("target_urs_pid", this.targetUrsPid));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) {
        // It delegates to parseTicket; the raw BaseRequest type means callers get an Object that
        // they cast to TokenResponse.
        return parseTicket(response);
    }

    public TokenResponse parseTicket(JSONObject response) {
        // It reads the ticket with optString, so no JSONException is declared here.
        return new TokenResponse(optString(response, "ticket"));
    }
}
