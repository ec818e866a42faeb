/*
 * Describes the live room the user is currently in: the room id, the host's id, name and avatar
 * image URL, a uid and a live token. All are read as strings from the push's "data" object.
 * fromJson does not call the base fromJson, so jsonString stays null for these messages. The
 * getters and setters only read and write the public fields.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseLiveCurrentLiveRoom extends Response {

    public String hostAvatarImageUrl;
    public String hostUserId;
    public String hostUserName;
    public String liveToken;
    public String roomId;
    public String uid;

    public ResponseLiveCurrentLiveRoom() {
    }

    public final String getHostAvatarImageUrl() {
        return hostAvatarImageUrl;
    }

    public final String getHostUserId() {
        return hostUserId;
    }

    public final String getHostUserName() {
        return hostUserName;
    }

    public final String getLiveToken() {
        return liveToken;
    }

    public final String getRoomId() {
        return roomId;
    }

    public final String getUid() {
        return uid;
    }

    public final void setHostAvatarImageUrl(String hostAvatarImageUrl) {
        this.hostAvatarImageUrl = hostAvatarImageUrl;
    }

    public final void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public final void setHostUserName(String hostUserName) {
        this.hostUserName = hostUserName;
    }

    public final void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        // A payload with some keys missing gives empty strings for those keys. Only a message
        // without a data object leaves all six fields null, which lets callers tell an incomplete
        // payload from an absent one.
        if (dataJson != null) {
            roomId = dataJson.optString("room_id", "");
            hostUserId = dataJson.optString("host_user_id", "");
            hostUserName = dataJson.optString("host_user_name", "");
            hostAvatarImageUrl = dataJson.optString("host_avatar_image_url", "");
            uid = dataJson.optString("uid", "");
            liveToken = dataJson.optString("live_token", "");
        }
        return this;
    }
}
