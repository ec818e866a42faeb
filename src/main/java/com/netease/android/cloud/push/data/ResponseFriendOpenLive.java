/*
 * Holds the room id, title and content of a friend-opened-live-room push, with getters and setters
 * around the public fields.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseFriendOpenLive extends Response {

    public String roomId;
    public String title;
    public String content;

    public ResponseFriendOpenLive() {
    }

    public final String getContent() {
        return content;
    }

    public final String getRoomId() {
        return roomId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public ResponseFriendOpenLive fromJson(JSONObject json) {
        // The base call keeps the full message in jsonString before the payload is read.
        super.fromJson(json);
        JSONObject dataJson = json.optJSONObject("data");
        // Without a data object, all three fields stay null. A data object lacking a key gives an
        // empty string for that field.
        if (dataJson != null) {
            roomId = dataJson.optString("room_id", "");
            title = dataJson.optString("title", "");
            content = dataJson.optString("content", "");
        }
        return this;
    }
}
