/*
 * Holds who asked for control of a live room. fromJson reads the requesting user's id and name and
 * the room id from the "data" object. It does not call the base fromJson, so jsonString stays
 * null.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseLiveControlRequest extends Response {

    public String requestUserId;
    public String requestUserName;
    public String roomId;

    public ResponseLiveControlRequest() {
    }

    public final String getRequestUserId() {
        return requestUserId;
    }

    public final String getRequestUserName() {
        return requestUserName;
    }

    public final String getRoomId() {
        return roomId;
    }

    public final void setRequestUserId(String requestUserId) {
        this.requestUserId = requestUserId;
    }

    public final void setRequestUserName(String requestUserName) {
        this.requestUserName = requestUserName;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        // Each key missing from data becomes an empty string. With no data object, all three
        // fields stay null, so callers can meet either empty or null values.
        if (dataJson != null) {
            requestUserId = dataJson.optString("request_user_id", "");
            requestUserName = dataJson.optString("request_user_name", "");
            roomId = dataJson.optString("room_id", "");
        }
        return this;
    }
}
