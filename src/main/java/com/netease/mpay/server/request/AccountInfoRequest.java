/*
 * Asks the server how an order is to be paid through epay and parses the answer into the matching
 * AccountInfoResponse subclass. The user id and token go as params, while the game and order ids
 * go only in the path. parseResponse reads every field with opt readers, so a missing field does
 * not fail the parse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.AccountInfoResponse;
import com.netease.mpay.server.response.QuickPayResponse;
import com.netease.mpay.server.response.UnionPayResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks how an order is paid by epay (GET /games/{game}/orders/{order}/payments/epay): a native
 * answer ("native" true) carries the wallet session and its kind ("pay_type": quick or union),
 * any other the pay page ("pay_url").
 */
public class AccountInfoRequest extends BaseRequest<AccountInfoResponse> {
    public String userId;
    public String token;

    public AccountInfoRequest(String gameId, String userId, String token, String orderId) {
        super(0, "/games/" + gameId + "/orders/" + orderId + "/payments/epay");
        this.userId = userId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        // A missing "native" reads as false under optBoolean, so the answer is then a plain
        // AccountInfoResponse holding the pay URL.
        boolean nativePay = json.optBoolean("native");
        String payType = optString(json, "pay_type");
        // Example: native true with pay_type "union" gives UnionPayResponse. Native true with any
        // other pay_type, or none, gives QuickPayResponse.
        AccountInfoResponse resp = !nativePay ? new AccountInfoResponse()
                : "union".equals(payType) ? new UnionPayResponse() : new QuickPayResponse();
        resp.nativePay = nativePay;
        resp.payUrl = optString(json, "pay_url");
        resp.orderId = optString(json, "order_id");
        resp.accountId = optString(json, "account_id");
        resp.token = optString(json, "wallet_token");
        resp.loginKey = optString(json, "login_key");
        resp.platformId = optString(json, "platform_id");
        // Missing times read as 0 through optLong rather than failing the parse.
        resp.platformTime = json.optLong("platform_time");
        resp.platformSign = optString(json, "platform_sign");
        resp.sessionId = optString(json, "session_id");
        resp.sessionTime = json.optLong("session_time");
        return resp;
    }
}
