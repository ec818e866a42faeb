/*
 * One request class serves two kinds of scan, and only dataId records which constructor was used:
 * null means a login code, anything else a web-pay code. buildParams and parseResponse both branch
 * on that same test, so the params sent and the response type returned always match.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.QrLoginResponse;
import com.netease.mpay.server.response.QrPayInfoResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server a QR code was scanned (POST /api/qrcode/scan): a login code by its uuid, whose
 * answer says what it is for ({"action": "login" or "pay", "uuid", "order_id"}), or a web-pay code
 * by its uid and data id.
 */
public class WebLoginRequest extends BaseRequest {
    public String uuid;
    public String uid;
    public String dataId;

    public WebLoginRequest(String uuid) {
        super(1, "/api/qrcode/scan");
        this.uuid = uuid;
    }

    public WebLoginRequest(String uid, String dataId) {
        super(1, "/api/qrcode/scan");
        this.uid = uid;
        this.dataId = dataId;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        // A null dataId takes this path even if the two-argument constructor was used; uid is then
        // not sent.
        if (dataId == null) {
            params.add(new NameValuePair("uuid", uuid));
        } else {
            params.add(new NameValuePair("uid", uid));
            params.add(new NameValuePair("data_id", dataId));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        if (dataId != null) {
            return new QrLoginResponse();
        }
        String orderId = optString(response, "order_id");
        // Any action other than "pay" counts as LOGIN. For example,
        // {"action":"pay","uuid":"u1","order_id":"o9"} gives PAY with id "u1" and a PayInfo for
        // order "o9" with no event.
        return new QrPayInfoResponse("pay".equals(getString(response, "action")) ? QrPayInfoResponse.Type.PAY : QrPayInfoResponse.Type.LOGIN,
                optString(response, "uuid"), orderId == null ? null : new QrPayInfoResponse.PayInfo(orderId, null));
    }
}
