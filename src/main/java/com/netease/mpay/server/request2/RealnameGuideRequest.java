/*
 * Fetches real-name guidance for a user from a fixed path, sending the user id under "id" and the
 * token under "token". The list is built directly, so no device parameters are included.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class RealnameGuideRequest extends ApiRequest {
    public String userId;
    public String token;

    public RealnameGuideRequest(String userId, String token) {
        super("/api/users/realname/guide");
        this.userId = userId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("id", userId));
        params.add(new NameValuePair("token", token));
        return params;
    }
}
