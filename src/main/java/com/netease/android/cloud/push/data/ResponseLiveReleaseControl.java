/*
 * Holds who released control of a live room: the room id, user id, nickname and a multi-control
 * flag. fromJson copies them from the push message's "data" object into this instance and returns
 * it.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseLiveReleaseControl extends Response {
    public int multiControlFlag;
    public String nickName;
    public String roomId;
    public String userId;

    public final int getMultiControlFlag() {
        return this.multiControlFlag;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setMultiControlFlag(int multiControlFlag) {
        this.multiControlFlag = multiControlFlag;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Response fromJson(JSONObject json) {
        // Without "data", every field keeps its value: null for the strings and 0 for the flag on
        // a fresh instance.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // optString without a fallback yields an empty string for a missing key, so a present
            // "data" never leaves these strings null.
            this.roomId = data.optString("room_id");
            this.userId = data.optString("user_id");
            this.nickName = data.optString("nickname");
            this.multiControlFlag = data.optInt("multi_control_flag", 0);
        }
        return this;
    }
}
