/*
 * Sets a password for a mobile login account. It sends the device id, token and new password, plus
 * urs_udid when one is given. Its result type is Void.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class SetPasswordRequest extends BaseRequest<Void> {

    public String deviceId;
    public String token;
    public String password;
    public String ursUdid;

	public SetPasswordRequest(String deviceID, String token, String password, String ursUdid) {
        super(1, "/api/users/login/mobile/set_pwd");

        this.deviceId = deviceID;
        this.token = token;
        this.password = password;
        this.ursUdid = ursUdid;
	}

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("password", password));
        // TextUtils.isEmpty treats null and "" alike, so urs_udid is left out in both cases
        // instead of being sent blank. The other three fields are always added, even when null.
        if (!TextUtils.isEmpty(ursUdid))
            params.add(new NameValuePair("urs_udid", ursUdid));
        return params;
    }
}
