/*
 * Sends the same four fields as ContractPriorityRequest, in the same order and under the same
 * names, but to the unsign path. The constructor stores the values and buildParams turns them into
 * name/value pairs.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

public class ContractUnsignRequest  extends BaseRequest<Void> {

    public String deviceId, userId, token;
    public int signType;

    public ContractUnsignRequest(String _deviceId, String _userId
            , String _token, int _signType) {
        // Only this path differs from the priority request, so both share one parameter layout.
        super(1, "/api/contract/unsign");
        this.deviceId = _deviceId;
        this.userId = _userId;
        this.token = _token;
        this.signType = _signType;
    }

    @Override
    public ArrayList<com.netease.mpay.widget.http.RequestParam> buildParams(Context context) {

        // The list is rebuilt from the public fields on each call, so later changes to them are
        // picked up; the Context is not used.
        ArrayList<com.netease.mpay.widget.http.RequestParam> params = new ArrayList<com.netease.mpay.widget.http.RequestParam>();
        params.add(new com.netease.mpay.widget.http.NameValuePair("device_id", deviceId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("user_id", userId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("token", token));
        // signType is turned into text with String.valueOf, e.g. 1 is sent as "1".
        params.add(new com.netease.mpay.widget.http.NameValuePair("sign_type", String.valueOf(signType)));
        return params;
    }
}
