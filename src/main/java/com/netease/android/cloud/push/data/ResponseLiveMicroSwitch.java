/*
 * Reads a microphone on/off switch for a room from a push message's "data" object, then fills this
 * instance in place and returns it.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseLiveMicroSwitch extends Response {

    public String roomId;
    /**
     * Starts as on, and fromJson keeps it on when "is_on" is absent, so a missing flag is read as
     * open.
     */
    public boolean open = true;

    public final boolean getOpen() {
        return this.open;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final void setOpen(boolean open) {
        this.open = open;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.roomId = data.optString("room_id", "");
            this.open = data.optBoolean("is_on", true);
        }
        return this;
    }
}
