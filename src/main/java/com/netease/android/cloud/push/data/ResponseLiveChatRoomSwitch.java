/*
 * Parses a chat room switch for a live room into an open flag and a room id from the "data"
 * object. jsonString stays null because the base fromJson is not called.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseLiveChatRoomSwitch extends Response {

    public boolean open;
    public String roomId;

    public ResponseLiveChatRoomSwitch() {
        // Open by default, and fromJson reads "is_on" with the same default, so the room counts as
        // open unless the push sends false.
        open = true;
    }

    public final boolean getOpen() {
        return open;
    }

    public final String getRoomId() {
        return roomId;
    }

    public final void setOpen(boolean open) {
        this.open = open;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            roomId = dataJson.optString("room_id", "");
            open = dataJson.optBoolean("is_on", true);
        }
        return this;
    }
}
