/*
 * Parses a group chat switch push into an on/off flag and a tid, both read from the "data" object
 * after the base class stores the message text.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseGroupChatSwitch extends Response {

    public boolean isOn;
    public String tid;

    public ResponseGroupChatSwitch() {
        // Defaults to on, and fromJson uses the same default when is_on is absent, so only an
        // explicit false turns it off.
        isOn = true;
    }

    public final String getTid() {
        return tid;
    }

    public final boolean isOn() {
        return isOn;
    }

    public final void setOn(boolean isOn) {
        this.isOn = isOn;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public ResponseGroupChatSwitch fromJson(JSONObject json) {
        super.fromJson(json);
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            isOn = dataJson.optBoolean("is_on", true);
            tid = dataJson.optString("tid", "");
        }
        return this;
    }
}
