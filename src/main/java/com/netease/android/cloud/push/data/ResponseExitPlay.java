/*
 * Reads user, play and cid strings plus a kick code from the "data" object of an exit-play push.
 * Without data, the strings stay null and the code stays 0, and jsonString is not set.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public class ResponseExitPlay extends Response {
    public String userId;
    public String playId;
    public String cid;
    public int kickCode;

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            userId = dataJson.optString("user_id");
            playId = dataJson.optString("play_id");
            cid = dataJson.optString("cid");
            // kick_code is 0 when absent or not a number.
            kickCode = dataJson.optInt("kick_code", 0);
        }
        return this;
    }
}
