/*
 * Builds an order-scoped POST path from the game and order ids, sends the user, token and payment
 * method as fields, and requires the image address in the answer.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the QR code that pays an order in a scanning app (POST
 * /games/{game}/orders/{order}/payments/qrcode, "pay_method" weixinpayqr or alipayqr); the answer's
 * "qrcode_url" is the image's address.
 */
public class CaptchaTokenRequest extends BaseRequest<TokenResponse> {
    public String userId;
    public String token;
    /**
     * Sent exactly as given; this class does not check it against any list of methods.
     */
    public String payMethod;

    public CaptchaTokenRequest(String gameId, String userId, String token, String orderId, String payMethod) {
        // Both ids go into the path rather than the body; game g1 and order o9 give
        // /games/g1/orders/o9/payments/qrcode.
        super(1, "/games/" + gameId + "/orders/" + orderId + "/payments/qrcode");
        this.userId = userId;
        this.token = token;
        this.payMethod = payMethod;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("pay_method", payMethod));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        // getString, so a missing or null qrcode_url fails the parse with JSONException instead of
        // yielding an empty result.
        return new TokenResponse(getString(json, "qrcode_url"));
    }
}
