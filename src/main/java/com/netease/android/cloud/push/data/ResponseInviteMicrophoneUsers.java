/*
 * Parses the room id and the list of invited users from a push's "data" object. fromJson skips the
 * base call, so jsonString stays null.
 */
package com.netease.android.cloud.push.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseInviteMicrophoneUsers extends Response {

    /**
     * Null unless the message carried an "invited" array. An empty array gives an empty list.
     */
    public List<String> invited;
    public String roomId;

    public ResponseInviteMicrophoneUsers() {
    }

    public final List<String> getInvited() {
        return invited;
    }

    public final String getRoomId() {
        return roomId;
    }

    public final void setInvited(List<String> invited) {
        this.invited = invited;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            roomId = dataJson.optString("room_id", "");
            JSONArray invitedArray = dataJson.optJSONArray("invited");
            if (invitedArray != null) { //nullable
                // Each parse builds a fresh list that replaces any earlier one. Each element is
                // taken in its string form through optString.
                invited = new ArrayList<String>();
                for (int i = 0; i < invitedArray.length(); i++) {
                    invited.add(invitedArray.optString(i));
                }
            }
        }
        return this;
    }
}
