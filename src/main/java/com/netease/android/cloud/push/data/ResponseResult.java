/*
 * Parses the reply to a request. parseResult picks a subclass from "data"."req_op", then fromJson
 * stores the id, the data and the op and runs the parseJsonData hook.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class ResponseResult extends Response {
    public JSONObject data;
    public String id;
    public String op;

    public static ResponseResult parseResult(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        String reqOp = data != null ? data.optString("req_op", "") : "";
        // Pick the concrete result type from the request operation
        ResponseResult responseResult = reqOp.equals("auth") ? new ResponseAuth() : reqOp.equals("get_status") ? new ResponseGetStatus() : reqOp.equals("enqueue") ? new ResponseQueue() : new ResponseResult();
        // Example: {"id":"7","data":{"req_op":"enqueue"}} builds a ResponseQueue with op
        // "enqueue"; an unknown or missing req_op gives a plain ResponseResult.
        return responseResult.fromJson(json);
    }

    @Override
    public ResponseResult fromJson(JSONObject json) {
        this.id = json.optString("id", "");
        this.data = json.optJSONObject("data");
        JSONObject dataObject = this.data;
        if (dataObject != null) {
            this.op = dataObject.optString("req_op", "");
            parseJsonData();
        }
        // An empty or missing "id" yields null, even after parseJsonData has run.
        if (!TextUtils.isEmpty(this.id)) {
            return this;
        }
        return null;
    }

    /**
     * Hook for subclasses, called only when "data" exists.
     */
    public void parseJsonData() {
    }
}
