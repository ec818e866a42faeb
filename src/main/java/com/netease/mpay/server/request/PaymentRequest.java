/*
 * Asks the server to start paying an order. The path is joined from gameId and queryId, and the
 * body carries a fixed pay_method plus the order id and token. parsePayment returns the order's
 * alipay_params string wrapped in a TokenResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;
import common.util.text.path.KeyIndexer;

public class PaymentRequest extends BaseRequest {
    public String orderId;
    public String token;

    public PaymentRequest(String gameId, String orderId, String token, String queryId) {
        super(0, KeyIndexer.join("/games/", gameId, "/orders/", queryId, "/payments"));
        this.orderId = orderId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        // The pay method is hard-coded, and no constructor argument changes it.
        params.add(new NameValuePair("pay_method", "alipay"));
        params.add(new NameValuePair("id", orderId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parsePayment(response);
    }

    public TokenResponse parsePayment(JSONObject response) throws JSONException {
        // The payment parameters sit inside the order object, not at the top level of the reply.
        JSONObject object = getJSONObject(response, "order");
        String alipayParams = optString(object, "alipay_params");

        // TokenResponse serves here only as a holder for one string, the alipay_params text as
        // received.
        TokenResponse resp = new TokenResponse(alipayParams);
        return resp;
    }
}
