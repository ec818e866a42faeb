/*
 * Reads the room id from the "data" object of a microphone invitation. fromJson skips the base
 * call, so jsonString stays null.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseInviteMicrophone extends Response {

    public String roomId;

    public ResponseInviteMicrophone() {
    }

    public final String getRoomId() {
        return roomId;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            // Empty when the key is missing, and null when there is no data object at all.
            roomId = dataJson.optString("room_id", "");
        }
        return this;
    }
}
