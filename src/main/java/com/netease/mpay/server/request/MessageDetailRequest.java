/*
 * A GET on one message's path with the user's credentials. The answer is parsed with
 * MessageListRequest's row parser, so a detail and a list row yield the same UserMessage shape.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

/**
 * One message of the signed-in user with its whole text ("message"); the server counts it read
 * from then on.
 */
public class MessageDetailRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;

    public MessageDetailRequest(String deviceId, String userId, String token, String messageId) {
        // messageId is concatenated into the path and is not kept as a field.
        super(0, "/api/users/messages/" + messageId);
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        // The message object is required, and its absence throws before any row parsing; content
        // is filled in when the object carries it.
        return MessageListRequest.parseMessage(getJSONObject(json, "message"));
    }
}
