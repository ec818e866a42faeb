/*
 * Polls the state of an external order tied to a QR code. buildParams sends game_id, uid, order_id
 * and, when known, curr_status. parseResponse hands the reply to parseQueryResult, which builds a
 * QrStatusResponse with a scan state and a pay state and falls back to defaults for missing parts.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import com.netease.mpay.server.response.QrStatusResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

public class ExternalQueryRequest extends BaseRequest {

    public String uid;
    public String orderId;
    public String currStatus;
    public String gameId;

    public ExternalQueryRequest(String gameId, String uid, String orderId, String currStatus) {
        super(0, "/api/qrcode/query_external");
        this.gameId = gameId;
        this.uid = uid;
        this.orderId = orderId;
        this.currStatus = currStatus;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("game_id", gameId));
        params.add(new NameValuePair("uid", uid));
        params.add(new NameValuePair("order_id", orderId));
        // A null or empty currStatus leaves the field out rather than sending an empty value.
        if (!TextUtils.isEmpty(currStatus)) {
            params.add(new NameValuePair("curr_status", currStatus));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) {
        return parseQueryResult(response);
    }

    public QrStatusResponse parseQueryResult(JSONObject response) {
        QrStatusResponse resp = new QrStatusResponse();
        JSONObject jsonQrcode = this.optJSONObject(response, "qrcode");
        // With no qrcode object in the reply, scanState is 0.
        resp.scanState = jsonQrcode != null ? optInt(jsonQrcode, "status", 0) : 0;
        JSONObject jsonOrder = this.optJSONObject(response, "order");
        // The order default is 1, not 0: a reply without an order object reports payState 1.
        resp.payState = jsonOrder != null ? optInt(jsonOrder, "status", 1) : 1;
        return resp;
    }
}
