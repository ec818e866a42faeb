/*
 * Triggers a sign-based payment for one order of one game. The game and order IDs go into the
 * request path, while the record ID and token go into the parameters. The reply body is discarded.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONObject;

public class SignPayRequest extends BaseRequest {
    public String recordId;
    public String token;

    public SignPayRequest(String gameId, String recordId, String token, String orderId) {
        // IDs are concatenated as given, so game g1 and order o9 give
        // /games/g1/orders/o9/payments/signpay. Neither ID is kept as a field.
        super(1, "/games/" + gameId + "/orders/" + orderId + "/payments/signpay");
        this.recordId = recordId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        // The record ID is sent under the plain key "id".
        params.add(new NameValuePair("id", recordId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) {
        // do nothing
        return parseVoidResponse();
    }

    /**
     * Always returns null typed as Void, so callers get no payload from this request.
     */
    public Void parseVoidResponse() {
        return null;
    }
}
