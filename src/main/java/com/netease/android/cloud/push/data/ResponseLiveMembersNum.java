/*
 * Reads a live room's id and member count from the "data" object of a members-number push.
 * fromJson skips the base call, so jsonString stays null.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseLiveMembersNum extends Response {

    public String roomId;
    public int total;

    public ResponseLiveMembersNum() {
    }

    public final String getRoomId() {
        return roomId;
    }

    public final int getTotal() {
        return total;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            roomId = dataJson.optString("room_id", "");
            // The count comes from the "members_num" key and is 0 when that key is absent or not a
            // number. Without a data object, roomId also stays null.
            total = dataJson.optInt("members_num", 0);
        }
        return this;
    }
}
