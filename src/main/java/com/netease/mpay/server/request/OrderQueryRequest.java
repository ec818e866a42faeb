/*
 * Fetches an order's status. The URL path is joined from gameId and queryId, the order id and
 * token go as form fields, and parseOrder copies status and reason from the nested order object
 * into an OrderStatusResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.OrderStatusResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;
import common.util.text.path.KeyIndexer;

public class OrderQueryRequest extends BaseRequest {
    public String orderId;
    public String token;

    public OrderQueryRequest(String gameId, String orderId, String token, String queryId) {
        // gameId and queryId are used only in this path and are not stored. orderId is sent
        // separately as the id field, so the id in the path and the id in the body can differ.
        super(0, KeyIndexer.join("/games/", gameId, "/orders/", queryId, ".json"));
        this.orderId = orderId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("id", orderId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseOrder(response);
    }

    /**
     * Public, so a reply already in hand can be parsed directly as well as through parseResponse.
     */
    public OrderStatusResponse parseOrder(JSONObject response) throws JSONException {
        OrderStatusResponse resp = new OrderStatusResponse();
        JSONObject object = getJSONObject(response, "order");
        // Only status and reason are copied from the order object; its other fields are ignored.
        resp.status = getInt(object, "status");
        resp.reason = optString(object, "reason");
        return resp;
    }
}
