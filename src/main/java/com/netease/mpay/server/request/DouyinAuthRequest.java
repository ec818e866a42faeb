package com.netease.mpay.server.request;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class DouyinAuthRequest extends FormRequest {
    public String deviceId;
    public String code;

    public DouyinAuthRequest(final String deviceId, final String code) {
        // The code is also passed to the form request as its second argument.
        super("/api/users/login/douyin/auth", code);
        this.deviceId = deviceId;
        this.code = code;
    }

    @Override
    public void addParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("code", code));
    }
}
