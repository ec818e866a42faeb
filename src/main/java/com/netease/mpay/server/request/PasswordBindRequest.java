/*
 * Carries a mobile number and password for a login POST to the by-mobile-password path.
 * RequestFields builds the common udid, opt_fields and scope fields, then calls appendParams here,
 * which adds this request's three fields before the base adds any bind account.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Logs a mobile account in with its password (the password tab of the mobile login page); the
 * password goes encoded; the answer is the user.
 */
public class PasswordBindRequest extends RequestFields {
    public String userType;
    public String mobile;
    public String password;
    public String deviceInfo;

    public PasswordBindRequest(String udid, String userType, String mobile, String password, String deviceInfo) {
        super("/users/by_mobile_password", udid);
        this.userType = userType;
        this.mobile = mobile;
        this.password = password;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("mobile", mobile));
        params.add(new NameValuePair("password", password));
        params.add(new NameValuePair("device_info", deviceInfo));
        // Called last so that the bind_user_id and bind_token pairs, when a bind user is set, come
        // after this request's own fields.
        super.appendParams(params);
    }
}
