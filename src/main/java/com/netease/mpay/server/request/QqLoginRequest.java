/*
 * Collects the fields for a QQ login. appendParams adds the device id, QQ user id and QQ access
 * token first, then passes the list to RequestFields.appendParams for whatever the base class
 * contributes.
 */
package com.netease.mpay.server.request;

import java.util.ArrayList;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

/**
 * QQ login form; the answer is the signed-in user.
 */
public class QqLoginRequest extends RequestFields {

    public String deviceId;
    public String extUserId;
    public String extAccessToken;

    public QqLoginRequest(String deviceId, String extUserId, String extAccessToken) {
        super("/api/users/login/qq", null);
        this.deviceId = deviceId;
        this.extUserId = extUserId;
        this.extAccessToken = extAccessToken;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("ext_user_id", extUserId));
        params.add(new NameValuePair("ext_access_token", extAccessToken));
        // Called last, so any base-class fields follow the three QQ fields in the list.
        super.appendParams(params);
    }
}
