package com.netease.mpay.server.request;

import java.util.ArrayList;

/**
 * The external user id is passed to the parent and is also sent as a form field.
 */
public class WeiboOauthUserRequest  extends FormRequest {

    public String extUserId, extAccessToken;

    public WeiboOauthUserRequest(String gameId, String deviceId, String extUserId, String extAccessToken) {
        // Both ids are concatenated into the path without escaping.
        super("/games/" + gameId + "/devices/" + deviceId + "/users/by_oauth/weibo", extUserId);

        this.extUserId = extUserId;
        this.extAccessToken = extAccessToken;
    }

    @Override
    public void addParams(ArrayList<com.netease.mpay.widget.http.RequestParam> params) {
        params.add(new com.netease.mpay.widget.http.NameValuePair("ext_user_id", this.extUserId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("ext_access_token", this.extAccessToken));
    }
}
