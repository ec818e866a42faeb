/*
 * Requests payment of an order with pay_method "huabei". gameId and orderId only shape the path,
 * and the session id and token become parameters. The reply's nested "order" object supplies the
 * alipay_params string, which is wrapped in a TokenResponse.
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

public class HuabeiPaymentRequest extends BaseRequest {

    public String sessionId;
    public String token;

    public HuabeiPaymentRequest(String gameId, String sessionId, String token, String orderId) {
        super(0, KeyIndexer.join("/games/", gameId, "/orders/", orderId, "/payments"));
        this.sessionId = sessionId;
        this.token = token;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {

        return toPaymentResponse(json);
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new NameValuePair("pay_method", "huabei"));
        params.add(new NameValuePair("id", sessionId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    /**
     * The parameter is reassigned to the nested "order" object, so alipay_params is read from
     * inside it and not from the top level of the reply.
     */
    public TokenResponse toPaymentResponse(JSONObject json) throws JSONException {

        json = getJSONObject(json, "order");
        TokenResponse response = new TokenResponse(getString(json, "alipay_params"));
        return response;
    }

}
