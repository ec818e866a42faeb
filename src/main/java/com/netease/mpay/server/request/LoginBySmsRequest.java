package com.netease.mpay.server.request;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Logs in with a mobile number and SMS code, sent as fields; the answer is the signed-in user.
 */
public class LoginBySmsRequest extends RequestFields {
    public String deviceId;
    public String mobileNum;
    public String smsCode;

    public LoginBySmsRequest(String deviceId, String mobileNum, String smsCode) {
        super("/api/users/login/mobile2/login_by_sms", null);

        this.deviceId = deviceId;
        this.mobileNum = mobileNum;
        this.smsCode = smsCode;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        // Key order follows the list order: device, number, then code.
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("mobile_num", mobileNum));
        params.add(new NameValuePair("sms_code", smsCode));
        super.appendParams(params);
    }
}
