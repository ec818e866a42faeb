/*
 * Parses a server "result": fromJsonData joins data.container and data.encoder with a comma, so a
 * reply with only encoder "x" gives ",x"; info stays null when data is absent.
 */
package com.netease.android.cloudgame.gaming.ws.data;

import org.json.JSONObject;

public class ResultData extends Data {

    public ResultData(String id) {
        super(id);
    }

    @Override
    public String getOperate() {
        return "result";
    }

    public String info;

    @Override
    public ResultData fromJsonData(JSONObject jsonData) {
        if (jsonData == null) {
            return this;
        }
        String container = jsonData.optString("container");
        String encoder = jsonData.optString("encoder");
        this.info = container + "," + encoder;
        return this;
    }
}
