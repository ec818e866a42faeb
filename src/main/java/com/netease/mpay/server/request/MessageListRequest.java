/*
 * A GET for the user's message rows with before as an optional cursor. parseResponse maps each row
 * through parseMessage, which MessageDetailRequest also uses for a single message.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.data.account.UserMessage;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

/**
 * The signed-in user's messages, newest first: the newest page, or with before the page older than
 * that message. The answer's "messages" are the rows (id, icon, title, abstract, time in epoch
 * milliseconds, read 0/1).
 */
public class MessageListRequest extends BaseRequest<ArrayList<UserMessage>> {
    public String deviceId;
    public String userId;
    public String token;
    public String before;

    public MessageListRequest(String deviceId, String userId, String token, String before) {
        super(0, "/api/users/messages");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.before = before;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        // An empty string is treated like null, so no cursor is sent and the newest page is
        // requested.
        if (!TextUtils.isEmpty(before)) {
            params.add(new NameValuePair("before", before));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        ArrayList<UserMessage> messages = new ArrayList<UserMessage>();
        // messages is required: a missing array throws, while an empty array gives an empty list.
        JSONArray rows = getJSONArray(json, "messages");
        for (int i = 0; i < rows.length(); i++) {
            // A row without an id throws and fails the whole page rather than skipping that row.
            messages.add(parseMessage(rows.getJSONObject(i)));
        }
        return messages;
    }

    /** One message of an answer; its whole text only where the answer holds it. */
    public static UserMessage parseMessage(JSONObject row) throws JSONException {
        UserMessage message = new UserMessage();
        // id is the only required field; each of the others falls back to null or 0.
        message.id = getString(row, "id");
        message.iconUrl = optString(row, "icon");
        message.title = optString(row, "title");
        message.summary = optString(row, "abstract");
        // optLong gives 0 when time is absent or not numeric.
        message.time = row.optLong("time");
        // An absent read value gives 0, the same as unread.
        message.readStatus = optInt(row, "read");
        // null when the row carries no content.
        message.content = optString(row, "content");
        return message;
    }
}
