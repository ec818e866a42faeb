/*
 * Parses a server "error": fromJsonData copies errcode into code and errmsg into message, giving 0
 * and "" for missing keys.
 */
package com.netease.android.cloudgame.gaming.ws.data;

import org.json.JSONObject;

public class ErrorData extends Data {

    public ErrorData(String id) {
        super(id);
    }

    @Override
    public String getOperate() {
        return "error";
    }

    public int code;
    public String message;

    @Override
    public ErrorData fromJsonData(JSONObject jsonData) {
        if (jsonData == null) {
            return this;
        }
        this.code = jsonData.optInt("errcode");
        this.message = jsonData.optString("errmsg");
        return this;
    }
}
