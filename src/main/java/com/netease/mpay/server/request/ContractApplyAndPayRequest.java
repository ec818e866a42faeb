/*
 * Asks the server to start a contract signing tied to one order, sending the caller's device,
 * user, token, chosen sign method and order ID as name/value pairs. buildParams turns the
 * constructor values into the parameter list. parseResponse maps the reply to one of two
 * SignUrlResponse shapes: a single sign URL, or a QR code URL paired with its uid. A reply with
 * neither shape becomes a JSONException carrying the localized server-error string.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.server.response.SignUrlResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractApplyAndPayRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;

    public int signMethod;
    public String orderId;

    public ContractApplyAndPayRequest(String deviceId, String userId, String token, int signMethod, String orderId) {
        super(0, "/api/contract/apply_and_pay");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.signMethod = signMethod;
        this.orderId = orderId;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));

        // The integer sign method is sent as its decimal text, so 3 becomes "3".
        params.add(new NameValuePair("sign_method", String.valueOf(signMethod)));
        params.add(new NameValuePair("order_id", orderId));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        SignUrlResponse res = null;
        // 返回的是短连接
        String signUrl = optString(response, "sign_url");
        // A non-empty sign_url wins even when QR fields are also present. TextUtils.isEmpty treats
        // null and "" alike, so an absent or blank sign_url falls through to the QR branch.
        if (!TextUtils.isEmpty(signUrl)) {
            res = new SignUrlResponse.SignUrlResult(signUrl);
        } else {
            // 应该是二维码的扫码地址和uid
            String qrcodeUrl = optString(response, "qrcode_url");
            String qrcodeUid = optString(response, "qrcode_uid");
            // Both QR fields must be non-empty; a QR URL without its uid, or a uid without its
            // URL, goes to the error branch.
            if (!TextUtils.isEmpty(qrcodeUrl) && !TextUtils.isEmpty(qrcodeUid)) {
                res = new SignUrlResponse.QrcodeSignResult(qrcodeUrl, qrcodeUid);
            } else {
                // 返回的数据出错
                throw new JSONException(context.getString(R.string.netease_mpay__network_err_server));
            }
        }
        return res;
    }
}
