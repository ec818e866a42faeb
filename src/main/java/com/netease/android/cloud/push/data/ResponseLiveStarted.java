/*
 * Carries one room id from a push. fromJson copies "data"."room_id" into this instance and returns
 * it, leaving roomId null without "data" and empty without the key.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseLiveStarted extends Response {
    public String roomId;

    public final String getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.roomId = data.optString("room_id", "");
        }
        return this;
    }
}
