/*
 * Reads a count from the "data" object of an input-action push after the base class stores the
 * message text.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseInputAction extends Response {

    public long count;

    public ResponseInputAction() {
    }

    public final long getCount() {
        return count;
    }

    public final void setCount(long count) {
        this.count = count;
    }

    @Override
    public ResponseInputAction fromJson(JSONObject json) {
        super.fromJson(json);
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            // Stays 0 when there is no data object, or when count is absent or not a number.
            count = dataJson.optLong("count", 0);
        }
        return this;
    }
}
