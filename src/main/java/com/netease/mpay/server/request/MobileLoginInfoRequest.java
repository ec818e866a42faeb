/*
 * Asks the server about a mobile number before login. The request sends the device id, the number
 * and a login_for code. The JSON answer is mapped into an AccountExtraInfo whose guest and
 * verified flags and type come from the login methods the server allows.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.AppModes;
import com.netease.mpay.server.response.AccountExtraInfo;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileLoginInfoRequest extends BaseRequest {
    public String deviceId;
    public String mobileNum;
    public String accountType;
    public boolean isSpecialLogin;


    public MobileLoginInfoRequest(String deviceID, String mobileNum, String accountType, boolean isSpecialLogin) {
        super(0, "/api/users/login/mobile2/info");

        this.deviceId = deviceID;
        this.mobileNum = mobileNum;
        this.accountType = accountType;
        this.isSpecialLogin = isSpecialLogin;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("mobile_num", mobileNum));
        // When isSpecialLogin is set, the fixed code "6" replaces the value AppModes.loginFor
        // would give, so accountType is not used in that case.
        params.add(new NameValuePair("login_for", isSpecialLogin ? "6" : AppModes.loginFor(accountType)));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) {
        return parseLoginInfo(response);
    }

    public AccountExtraInfo parseLoginInfo(JSONObject response) {
        AccountExtraInfo info = new AccountExtraInfo();
        info.hasLogin = optBooleanValue(response, "registered");
        info.token = optString(response, "reg_agreement");
        info.userId = optString(response, "privacy_agreement");
        JSONArray types = optJsonArray(response, "allow_methods");
        // If allow_methods is absent, the guest and verified flags and type keep their defaults.
        // Codes other than 1 and 2 are skipped.
        if (null != types) {
            for (int i = 0; i < types.length(); ++i) {
                int type = types.optInt(i);
                if (1 == type) {
                    info.isGuest = true;
                    // type holds the first allowed code seen and is set only while it still holds
                    // -1. For allow_methods [2, 1], both flags end up true and type is 2.
                    if (-1 == info.type) {
                        info.type = type;
                    }
                }
                else if (2 == type) {
                    info.isVerified = true;
                    if (-1 == info.type) {
                        info.type = type;
                    }
                }
            }
        }
        return info;
    }
}
