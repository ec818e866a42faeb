/*
 * Wraps a queue status that DataQueueStatus parses from the message's "data"; fromJson returns
 * null instead of this when "data" is absent.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public class ResponseQueueStatus extends Response {
    public DataQueueStatus dataQueueStatus;

    @Override
    public ResponseQueueStatus fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        this.dataQueueStatus = new DataQueueStatus().fromJson(data);
        return this;
    }
}
