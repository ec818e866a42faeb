/*
 * Queries device user data at a URL the caller supplies, sending the device parameters, optional
 * identifiers and an optional bound account. The empty path passed to the superclass goes unused,
 * because buildUrl returns the stored url. setBindUser must run before buildParams for the bind
 * pair to be included.
 */
package com.netease.mpay.server.request2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class DeviceUserRequest extends ApiRequest {
    public String url;
    public String deviceId;
    public String udid;
    public String userId;
    public RequestFields.BindUser bindUser;

    public DeviceUserRequest(String url, String deviceId, String udid, String userId) {
        super("");
        this.url = url;
        this.deviceId = deviceId;
        this.udid = udid;
        this.userId = userId;

        this.bindUser = null;
    }

    @Override
    public String buildUrl(Activity activity, String commonParams) {
        return this.url;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = buildDeviceParams(this.deviceId);
        // An empty or null udid or user id is left out rather than sent blank.
        if (!TextUtils.isEmpty(this.udid)) {
            params.add(new NameValuePair("urs_udid", this.udid));
        }
        if (!TextUtils.isEmpty(this.userId)) {
            params.add(new NameValuePair("user_id", this.userId));
        }

        // When a bound user is set, both bind fields are sent together, taken from the BindUser's
        // userId and token.
        if (bindUser != null) {
            params.add(new NameValuePair("bind_user_id", bindUser.userId));
            params.add(new NameValuePair("bind_token", bindUser.token));
        }
        return params;
    }

    public void setBindUser(RequestFields.BindUser bindUser) {
        this.bindUser = bindUser;
    }
}
