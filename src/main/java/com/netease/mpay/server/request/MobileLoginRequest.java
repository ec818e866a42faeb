package com.netease.mpay.server.request;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Signs the device user in by a phone number already verified elsewhere; the answer is the user.
 */
public class MobileLoginRequest extends RequestFields {
    public String userId;
    public String mobile;

    public MobileLoginRequest(String userId, String mobile) {
        super("/users/by_mobile", null);
        this.userId = userId;
        this.mobile = mobile;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("mobile", mobile));
        super.appendParams(params);
    }
}
