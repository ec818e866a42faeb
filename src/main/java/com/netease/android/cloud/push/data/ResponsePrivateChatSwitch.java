/*
 * Reads a private chat on/off switch. fromJson calls the base fromJson first, then takes "is_on"
 * from "data", treating an absent key or a missing "data" as on.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponsePrivateChatSwitch extends Response {
    public boolean isOn = true;

    public final boolean isOn() {
        return this.isOn;
    }

    public final void setOn(boolean isOn) {
        this.isOn = isOn;
    }

    @Override
    public ResponsePrivateChatSwitch fromJson(JSONObject json) {
        super.fromJson(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.isOn = data.optBoolean("is_on", true);
        }
        return this;
    }
}
