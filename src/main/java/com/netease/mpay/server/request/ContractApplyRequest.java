/*
 * Asks the server to start a contract signing not tied to any order, sending device, user, token
 * and the chosen sign method. It builds the same parameters as ContractApplyAndPayRequest minus
 * order_id and parses the reply the same way. The reply becomes either a sign URL result or a QR
 * code result, and anything else raises a JSONException with the localized server-error message.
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

public class ContractApplyRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;

    public int signMethod;

    public ContractApplyRequest(String deviceId, String userId, String token, int signMethod) {
        super(0, "/api/contract/apply");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.signMethod = signMethod;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));

        // The sign method travels as decimal text, for example 2 becomes "2".
        params.add(new NameValuePair("sign_method", String.valueOf(signMethod)));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        SignUrlResponse res = null;
        // 返回的是短连接
        String signUrl = optString(response, "sign_url");
        // A non-empty sign_url takes priority over any QR fields. Null and "" both count as empty
        // here.
        if (!TextUtils.isEmpty(signUrl)) {
            res = new SignUrlResponse.SignUrlResult(signUrl);
        } else {
            // 应该是二维码的扫码地址和uid
            String qrcodeUrl = optString(response, "qrcode_url");
            String qrcodeUid = optString(response, "qrcode_uid");
            // Both qrcode_url and qrcode_uid must be non-empty; if either is missing, the reply is
            // rejected.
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
