/*
 * Posts the user id, a login ticket and device info to the device's sms_codes path. It differs
 * from RefreshLoginRequest only in sending "ticket" where that one sends "token".
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Asks the account server to send an SMS code to the mobile number of the account that a login
 * ticket names (SessionRefreshTask with an ItemRequest); the answer carries nothing.
 */
public class TicketRequest extends BaseRequest<Void> {
    public String userId;
    public String ticket;
    public String deviceInfo;

    public TicketRequest(String deviceId, String userId, String ticket, String deviceInfo) {
        super(1, "/devices/" + deviceId + "/sms_codes");
        this.userId = userId;
        this.ticket = ticket;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("user_id", userId));
        // Here the ticket, not a token, identifies the account.
        params.add(new NameValuePair("ticket", ticket));
        params.add(new NameValuePair("device_info", deviceInfo));
        return params;
    }
}
