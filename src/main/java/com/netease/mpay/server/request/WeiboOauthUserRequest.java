package com.netease.mpay.server.request;

import java.util.ArrayList;

/**
 * Weibo login: the external user id and token are sent as form fields; the answer is the user.
 */
public class WeiboOauthUserRequest  extends RequestFields {

    public String extUserId, extAccessToken;

    public WeiboOauthUserRequest(String gameId, String deviceId, String extUserId, String extAccessToken) {
        // Both ids are concatenated into the path without escaping.
        super("/games/" + gameId + "/devices/" + deviceId + "/users/by_oauth/weibo", null);

        this.extUserId = extUserId;
        this.extAccessToken = extAccessToken;
    }

    @Override
    public void appendParams(ArrayList<com.netease.mpay.widget.http.RequestParam> params) {
        params.add(new com.netease.mpay.widget.http.NameValuePair("ext_user_id", this.extUserId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("ext_access_token", this.extAccessToken));
        super.appendParams(params);
    }
}
