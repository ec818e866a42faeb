/*
 * Posts the user id, the session and a ticket type to the account id's tickets path, and returns
 * the answer's "ticket" in a TokenResponse. The account id is used only in the path and is not
 * kept as a field.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a stored account's session into a one-time user ticket of the kind asked for
 * (CachedLoginTask: the ticket another game's login goes on with); the answer is the ticket.
 */
public class SessionRequest extends BaseRequest<TokenResponse> {
    public String userId;
    public String session;
    public String ticketType;

    public SessionRequest(String userId, String accountId, String session, String ticketType) {
        super(1, "/users/" + accountId + "/tickets");
        this.userId = userId;
        this.session = session;
        this.ticketType = ticketType;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("user_id", userId));
        // The session goes under the "token" name, as in SessionLoginRequest.
        params.add(new NameValuePair("token", session));
        params.add(new NameValuePair("ticket_type", ticketType));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        // The value is read from "ticket", not "token", although it is returned in the same
        // TokenResponse type the token requests use.
        return new TokenResponse(getString(response, "ticket"));
    }
}
