/*
 * Asks the server for an SMS for mobile login. The constructor stores device, user, token and an
 * optional URS udid, and buildParams turns them into form pairs, with the udid sent only when it
 * has a value.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class MobileSmsRequest extends BaseRequest<Void> {
    public String deviceId, userId, token, ursUdid;

    public MobileSmsRequest(String _deviceId, String _userId, String _token, String _ursUdid) {
        super(1, "/api/users/login/mobile/get_sms2");
        this.deviceId = _deviceId;
        this.userId = _userId;
        this.token = _token;
        this.ursUdid = _ursUdid;
    }

    @Override
    public ArrayList<com.netease.mpay.widget.http.RequestParam> buildParams(Context context) {

        ArrayList<com.netease.mpay.widget.http.RequestParam> params = new ArrayList<com.netease.mpay.widget.http.RequestParam>();
        params.add(new com.netease.mpay.widget.http.NameValuePair("device_id", this.deviceId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("user_id", this.userId));
        // These three pairs are added without any check, whatever the fields hold.
        params.add(new com.netease.mpay.widget.http.NameValuePair("token", this.token));

        // TextUtils.isEmpty is true for both null and "", so in those cases the urs_udid name is
        // left out entirely rather than sent with an empty value.
        if(!TextUtils.isEmpty(this.ursUdid)) {
            params.add(new com.netease.mpay.widget.http.NameValuePair("urs_udid", this.ursUdid));
        }
        return params;
    }
}
