/*
 * Extends the register request with the user id and token of an account to bind. The parameters
 * keep the parent's order, device_id then opt_fields, and then add bind_user_id and bind_token.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class BindRegisterRequest extends RegisterRequest {
    public String bindUserId;
    public String bindToken;

    public BindRegisterRequest(String deviceId, String bindUserId, String bindToken) {
        super(deviceId);
        this.bindUserId = bindUserId;
        this.bindToken = bindToken;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        // Relies on the parent returning a new mutable list that can be appended to.
        ArrayList<RequestParam> params = super.buildParams(context);
        params.add(new NameValuePair("bind_user_id", this.bindUserId));
        params.add(new NameValuePair("bind_token", this.bindToken));

        return params;
    }
}
