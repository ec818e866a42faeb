/*
 * Polls a login QR code by uuid. buildParams sends game_id, uuid and an optional curr_status.
 * parseQrResult builds a QrLoginResponse2 whose status comes from the qrcode object, and fills
 * loginInfo only when that status is 2 and a login_info object is present.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.QrLoginResponse2;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

public class QrcodeQueryRequest extends BaseRequest {
    public String gameId;
    public String uuid;
    public String currStatus;

    public QrcodeQueryRequest(String gameId, String uuid, String currStatus) {
        super(0, "/api/qrcode/query");
        this.gameId = gameId;
        this.uuid = uuid;
        this.currStatus = currStatus;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("game_id", gameId));
        params.add(new NameValuePair("uuid", uuid));
        // A null or empty currStatus leaves the field out.
        if (!TextUtils.isEmpty(currStatus)) {
            params.add(new NameValuePair("curr_status", currStatus));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseQrResult(response);
    }

    public QrLoginResponse2 parseQrResult(JSONObject response) throws JSONException {
        QrLoginResponse2 resp = new QrLoginResponse2();
        JSONObject jsonQrcode = getJSONObject(response, "qrcode");

        resp.status = getInt(jsonQrcode, "status");
        // login info is only read once the qrcode status is 2
        if (2 == resp.status) {
            JSONObject jsonLoginInfo = this.optJSONObject(response, "login_info");
            // A status-2 reply without login_info still returns its status, with loginInfo left at
            // the new object's default.
            if (null != jsonLoginInfo) {
                // The constructor takes code, src_client_type and login_channel in that order, and
                // src_client_type is read as an int.
                resp.loginInfo = new QrLoginResponse2.QrLoginInfo(optString(jsonLoginInfo, "code"),
                        getInt(jsonLoginInfo, "src_client_type"), optString(jsonLoginInfo, "login_channel"));
            }
        }
        return resp;
    }
}
