/*
 * Requests a tenpay payment on top of AuthenticatedRequest. The constructor passes all four values
 * to the parent, and buildParams sends a fixed pay method plus the user id and token.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

public class TenpayRequest extends AuthenticatedRequest {

    public TenpayRequest(String deviceId, String userId, String token, String orderId) {
        super(deviceId, userId, token, orderId);
    }

    @Override
    public ArrayList<com.netease.mpay.widget.http.RequestParam> buildParams(Context context) {

        ArrayList<com.netease.mpay.widget.http.RequestParam> params = new ArrayList<com.netease.mpay.widget.http.RequestParam>();
        params.add(new com.netease.mpay.widget.http.NameValuePair("pay_method", "tenpay"));
        // userId and token are fields set through AuthenticatedRequest; the user id goes out under
        // the name "id", and deviceId and orderId are not put in this list.
        params.add(new com.netease.mpay.widget.http.NameValuePair("id", userId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("token", token));
        return params;
    }
}
