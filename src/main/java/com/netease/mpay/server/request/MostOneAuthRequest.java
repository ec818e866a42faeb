package com.netease.mpay.server.request;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Posts the device id and authorization code to the mostone auth endpoint; the answer is the
 * signed-in user.
 */
public class MostOneAuthRequest extends RequestFields {
    public String deviceId;
    public String code;

	public MostOneAuthRequest(String deviceID, String code) {
        super("/api/users/login/mostone/auth", null);

        this.deviceId = deviceID;
        this.code = code;
	}

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        // Field names here are the server's form keys and must match exactly.
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("code", code));
        super.appendParams(params);
    }
}
