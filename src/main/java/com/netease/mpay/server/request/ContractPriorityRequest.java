/*
 * Builds the form request for the contract priority endpoint: the constructor stores the caller's
 * device, user, token and sign type, and buildParams turns them into four name/value pairs for the
 * BaseRequest machinery to send.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

public class ContractPriorityRequest extends BaseRequest<Void> {

    public String deviceId, userId, token;
    public int signType;

    public ContractPriorityRequest(String _deviceId, String _userId
            , String _token, int _signType) {
        // The 1 and the path go to BaseRequest unchanged; this class only decides which path it
        // targets.
        super(1, "/api/contract/priority");
        this.deviceId = _deviceId;
        this.userId = _userId;
        this.token = _token;
        this.signType = _signType;
    }

    @Override
    public ArrayList<com.netease.mpay.widget.http.RequestParam> buildParams(Context context) {

        // A fresh list is made on every call and the fields are public, so the pairs reflect the
        // field values at the time buildParams runs; the Context is not read.
        ArrayList<com.netease.mpay.widget.http.RequestParam> params = new ArrayList<com.netease.mpay.widget.http.RequestParam>();
        params.add(new com.netease.mpay.widget.http.NameValuePair("device_id", deviceId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("user_id", userId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("token", token));
        // The pairs carry strings, so the int sign type is sent as its decimal text, e.g. 3
        // becomes "3".
        params.add(new com.netease.mpay.widget.http.NameValuePair("sign_type", String.valueOf(signType)));
        return params;
    }
}
