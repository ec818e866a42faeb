/*
 * Posts a mobile number and device info to the device's sms_codes path, the same path
 * RefreshLoginRequest and TicketRequest use. This one names no account, only the number.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Asks the account server to send an SMS login code to a mobile number from this device
 * (SessionRefreshTask with a ResultHandler: the number it names); the answer carries nothing.
 */
public class SessionTokenRequest extends BaseRequest<Void> {
    public String mobile;
    public String deviceInfo;

    public SessionTokenRequest(String deviceId, String mobile, String deviceInfo) {
        super(1, "/devices/" + deviceId + "/sms_codes");
        this.mobile = mobile;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        // The number is sent as given; no format check happens here.
        params.add(new NameValuePair("mobile", mobile));
        params.add(new NameValuePair("device_info", deviceInfo));
        return params;
    }
}
