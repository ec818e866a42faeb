/*
 * Sends a device id and an authorization code to the Douyin login endpoint, with no extra base URL
 * passed to RequestFields.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class DouyinAuthRequest extends RequestFields {
    public String deviceId;
    public String code;

    public DouyinAuthRequest(final String deviceId, final String code) {
        super("/api/users/login/douyin/auth", null);
        this.deviceId = deviceId;
        this.code = code;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("code", code));
        // Parent parameters are appended after these two, so device_id and code come first in the
        // list.
        super.appendParams(params);
    }
}
