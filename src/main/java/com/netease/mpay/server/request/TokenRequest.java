/*
 * Sends a user id and token to the by-token path with no udid; RequestFields adds opt_fields and
 * scope and parses the user.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Signs the device user in with one opaque login token; the answer is the user.
 */
public class TokenRequest extends RequestFields {
    public String userId;
    public String token;

    public TokenRequest(String userId, String token) {
        super("/users/by_token", null);
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        // The base call comes last, so any bind fields follow user_id and token.
        super.appendParams(params);
    }
}
