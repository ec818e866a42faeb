/*
 * Reads the user's level from the "data" object after the base Response has parsed its fields.
 * Without "data" the level keeps its prior value, and a missing or non-numeric "level" gives 0.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseUserLevel extends Response {
    public int userLevel = 0;

    public final int getUserLevel() {
        return this.userLevel;
    }

    public final void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject jsonData;
        super.fromJson(json);

        jsonData = json.optJSONObject("data");
        if(jsonData != null){
            userLevel = jsonData.optInt("level", 0);
        }

        return this;
    }
}
