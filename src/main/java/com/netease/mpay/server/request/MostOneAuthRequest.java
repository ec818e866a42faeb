package com.netease.mpay.server.request;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Posts the device id and authorization code to the mostone auth endpoint; the code is also handed
 * to the FormRequest constructor.
 */
public class MostOneAuthRequest extends FormRequest {
    public String deviceId;
    public String code;

	public MostOneAuthRequest(String deviceID, String code) {
        super("/api/users/login/mostone/auth", code);

        this.deviceId = deviceID;
        this.code = code;
	}

    @Override
    public void addParams(ArrayList<RequestParam> params) {
        // Field names here are the server's form keys and must match exactly.
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("code", code));
    }
}
