/*
 * Pays an existing order from the e-card balance and reports the resulting order status. The path
 * carries the game and order ids, the form pairs carry the user id and token, and parseStatus
 * turns the reply's "order" object into an OrderStatusResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.OrderStatusResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EcardPaymentRequest extends BaseRequest {
    public String userId;
    public String token;

    public EcardPaymentRequest(final String gameId,
                               final String userId,
                               final String token,
                               final String orderId) {
        // orderId is used only in the path and is not kept as a field.
        super(0, "/games/" + gameId + "/orders/" + orderId + "/payments/ecard");
        this.userId = userId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> getParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new NameValuePair("id", userId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject jobj) throws JSONException {
        return parseStatus(jobj);
    }

    public OrderStatusResponse parseStatus(JSONObject jobj) throws JSONException {
        JSONObject orderStatusJobj = optJSONObject(jobj, "order");
        // A missing "order" object is raised as a JSONException with an empty message, so callers
        // see a parse failure rather than a null result.
        if (orderStatusJobj == null) {
            throw new JSONException("");
        }
        OrderStatusResponse fetched = new OrderStatusResponse();
        // status is required and throws when absent, while reason below is optional.
        fetched.status = getInt(orderStatusJobj, "status");
        fetched.reason = optString(orderStatusJobj, "reason");
        return fetched;
    }
}
