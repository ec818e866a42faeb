/*
 * Polls the status of a QR code contract signing identified by qrcodeUid, the value the apply
 * requests hand back in QrcodeSignResult. Device, user and token are sent alongside it. The
 * reply's two integer codes pass unchanged into QrcodeStatusResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.QrcodeStatusResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONObject;

public class QrcodeContractQueryRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;
    public String qrcodeUid;

    public QrcodeContractQueryRequest(String deviceId, String userId, String token, String qrcodeUid) {
        super(0, "/api/qrcode/contract/query");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.qrcodeUid = qrcodeUid;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("qrcode_uid", qrcodeUid));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) {
        return parseQrcodeStatus(response);
    }

    public QrcodeStatusResponse parseQrcodeStatus(JSONObject response) {
        // qrcode_status is passed first and sign_status second, matching the constructor's
        // argument order.
        QrcodeStatusResponse qrcodeStatusResponse = new QrcodeStatusResponse(optInt(response, "qrcode_status"), optInt(response, "sign_status"));
        return qrcodeStatusResponse;
    }
}
