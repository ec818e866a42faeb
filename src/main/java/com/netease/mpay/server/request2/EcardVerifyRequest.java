/*
 * Verifies an e-card payment for an order. The game id and payment id go in the path, and the
 * order id and token go in the parameters.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class EcardVerifyRequest extends ApiRequest {
    public String orderId;
    public String token;

    public EcardVerifyRequest(String gameId, String orderId, String token, String paymentId) {
        // For gameId "g1" and paymentId "p9", the path is
        // "/games/g1/orders/p9/payments/ecard/verify.html".
        super("/games/" + gameId + "/orders/" + paymentId + "/payments/ecard/verify.html");
        this.orderId = orderId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        // The order id is sent under the name "id".
        params.add(new NameValuePair("id", orderId));
        params.add(new NameValuePair("token", token));
        return params;
    }
}
