/*
 * Signal-only push: fromJson reads nothing and returns this instance unchanged.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public class ResponseQueueCanceled extends Response {
    @Override
    public Response fromJson(JSONObject json) {
        return this;
    }
}
