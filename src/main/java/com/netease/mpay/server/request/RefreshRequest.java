/*
 * Posts the account id and current token to the game user's token/refresh path and returns the
 * answer's "token" as a TokenResponse. Nothing here stores the new token; that is left to the
 * caller.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import common.util.text.path.KeyIndexer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Trades an account's current token for a fresh one; the answer's "token" is the new token.
 */
public class RefreshRequest extends BaseRequest<TokenResponse> {
    public String userId;
    public String accountId;
    public String token;

    public RefreshRequest(String gameId, String userId, String accountId, String token) {
        // The path alternates fixed segments and ids, so gameId and userId land between the
        // slashes.
        super(1, KeyIndexer.join("/games/", gameId, "/users/", userId, "/token/refresh"));
        this.userId = userId;
        this.accountId = accountId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("account_id", accountId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return new TokenResponse(getString(response, "token"));
    }
}
