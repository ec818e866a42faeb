/*
 * Requests a ticket for the real-name flow. It sends device_id, user_id, token and purpose, and
 * parseTicket wraps the ticket string from the top level of the reply in a TokenResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

public class RealnameTicketRequest extends BaseRequest {
    public String userId;
    public String deviceId;
    public String token;

    public int purpose;

    /**
     * deviceId comes before userId here, unlike the field order. Swapping the two arguments sends
     * each value under the other's name.
     */
    public RealnameTicketRequest(String deviceId, String userId, String token, int purpose) {
        super(1, "/api/user/realname/ticket");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.purpose = purpose;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        // purpose is sent as its decimal text; for example, 2 becomes "2".
        params.add(new NameValuePair("purpose", String.valueOf(purpose)));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response){
        return parseTicket(response);
    }

    /**
     * Declares no checked exception, so parseResponse needs no throws clause either.
     */
    public TokenResponse parseTicket(JSONObject response){
        String ticket = optString(response, "ticket");

        TokenResponse resp = new TokenResponse(ticket);
        return resp;
    }

}
