/*
 * Sends user feedback for a game. gameId only shapes the path, while the other constructor
 * arguments are kept in fields that buildParams turns into name-value parameters. The request is
 * typed Void, so no reply payload is produced here.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;
import common.util.text.path.KeyIndexer;

public class FeedbackRequest extends BaseRequest<Void> {
    public String deviceId;
    public String userId;
    public String token;
    public String content;
    public String telephone;
    public String roleId;
    public String hostId;

    public FeedbackRequest(String gameId, String deviceId, String userId, String token,
                           String content, String telephone, String roleId, String hostId) {
        super(1, KeyIndexer.join("/games/", gameId, "/feedback"));
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.content = content;
        this.telephone = telephone;
        this.roleId = roleId;
        this.hostId = hostId;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("content", content));
        params.add(new NameValuePair("telephone", telephone));

        // role_id and host_id are optional and are omitted when null or empty. The five parameters
        // before them are always added.
        if (!TextUtils.isEmpty(roleId)) {
            params.add(new NameValuePair("role_id", roleId));
        }

        if (!TextUtils.isEmpty(hostId)) {
            params.add(new NameValuePair("host_id", hostId));
        }

        return params;
    }
}
