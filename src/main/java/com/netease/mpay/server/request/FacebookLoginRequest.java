/*
 * Form request for Facebook login whose path comes from KeyIndexer.join over the game and device
 * ids and fixed segments. userId also goes to the FormRequest constructor, and addParams puts the
 * external user id and access token into the form.
 */
package com.netease.mpay.server.request;

import java.util.ArrayList;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;
import common.util.text.path.KeyIndexer;

public class FacebookLoginRequest extends FormRequest{

    public String userId;
    public String accessToken;

    public FacebookLoginRequest(String gameId,  String deviceId, String userId, String accessToken) {
        super(KeyIndexer.join("/games/", gameId, "/devices/", deviceId, "/users/by_oauth/facebook"), userId);

        this.userId = userId;
        this.accessToken = accessToken;
    }


    @Override
    public void addParams(ArrayList<RequestParam> form) {
        form.add(new NameValuePair("ext_user_id", userId));
        form.add(new NameValuePair("ext_access_token", accessToken));
    }
}
