/*
 * Parses an error push into its request id, error code and message.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public class ResponseError extends Response {

    public int code;
    public String msg;
    public String id;

    @Override
    public Response fromJson(JSONObject json) {
        // The id is read from the top level before the data check. A message without "data" makes
        // this return null, which Response.from passes on.
        id = json.optString("id", "");
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) {
            return null;
        }
        code = dataJson.optInt("errcode", 0);
        msg = dataJson.optString("errmsg", "");
        return this;
    }
}
