/*
 * Parses a server "close" message: fromJsonData reads data.code, which stays 0 when data or the
 * key is missing; no id is kept.
 */
package com.netease.android.cloudgame.gaming.ws.data;

import org.json.JSONObject;

public class CloseData extends Data {

    public int code;

    @Override
    public CloseData fromJsonData(JSONObject jsonData) {
        if (jsonData == null) {
            return this;
        }
        this.code = jsonData.optInt("code");
        return this;
    }

    @Override
    public String getOperate() {
        return "close";
    }
}
