/*
 * Sends the device id and a token to the bind-mobile endpoint. The list is built directly rather
 * than through buildDeviceParams, so it carries no opt_fields entry.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class BindMobileRequest extends ApiRequest {
    public String deviceId;
    public String token;

    public BindMobileRequest(String deviceId, String token) {
        super("/api/users/binding/bind_mobile");
        this.deviceId = deviceId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("token", token));
        return params;
    }
}
