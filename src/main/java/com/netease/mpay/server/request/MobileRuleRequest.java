/*
 * A GET carrying the device id, the number and a login_for value, and reading three flags from the
 * answer.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.MobileRuleResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the login rule for a mobile number: whether it is registered, and whether its login must, or
 * should first, go by SMS. Sent like MobileLoginInfoRequest (the realm as account type; a special
 * login sends login_for 6).
 */
public class MobileRuleRequest extends BaseRequest<MobileRuleResponse> {
    public String deviceId;
    public String mobileNum;
    public String accountType;
    public boolean isSpecialLogin;

    public MobileRuleRequest(String deviceId, String mobileNum, String accountType, boolean isSpecialLogin) {
        super(0, "/api/users/login/mobile2/rule");
        this.deviceId = deviceId;
        this.mobileNum = mobileNum;
        this.accountType = accountType;
        this.isSpecialLogin = isSpecialLogin;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("mobile_num", mobileNum));
        // A special login overrides the account type: accountType 1 with isSpecialLogin true sends
        // login_for 6, and with false sends 1.
        params.add(new NameValuePair("login_for", isSpecialLogin ? "6" : accountType));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) {
        // optBoolean with no default, so each absent flag reads false, meaning not registered and
        // SMS neither forced nor preferred.
        return new MobileRuleResponse(response.optBoolean("registered"),
                response.optBoolean("force_sms"), response.optBoolean("prefer_sms"));
    }
}
