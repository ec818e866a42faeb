/*
 * Two constructors target the same path. The short one leaves password, SMS code and device info
 * null and passes null to RequestFields; the long one fills them and passes the udid. appendParams
 * adds only the optional fields that are non-null, then hands the list to the parent.
 */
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
        // Only null is skipped; an empty string is still sent as a field.
        if (password != null) {
            params.add(new NameValuePair("password", password));
        }
        if (smsCode != null) {
            params.add(new NameValuePair("sms_code", smsCode));
        }
        if (deviceInfo != null) {
            params.add(new NameValuePair("device_info", deviceInfo));
        }
        // Called last, so the parent's fields follow these.
        super.appendParams(params);
    }

    /**
     * Null unless the six-argument constructor set them.
     */
    public String password;
    public String smsCode;
    public String deviceInfo;

    /** Signs in by phone number with a password or an SMS code, from the device with this udid. */
    public MobileLoginRequest(String udid, String userId, String mobile, String password, String smsCode, String deviceInfo) {
        super("/users/by_mobile", udid);
        this.userId = userId;
        this.mobile = mobile;
        this.password = password;
        this.smsCode = smsCode;
        this.deviceInfo = deviceInfo;
    }
}
