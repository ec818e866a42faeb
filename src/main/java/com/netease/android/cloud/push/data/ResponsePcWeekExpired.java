/*
 * Parses the expired-weekly-free-time push: fromJson runs only the base parse and returns this, so
 * calls can chain.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * pc_free_time_last_week_expired: last week's free PC time has expired. The push carries no payload to read.
 */
public class ResponsePcWeekExpired extends Response {
    @Override
    public ResponsePcWeekExpired fromJson(JSONObject json) {
        super.fromJson(json);
        return this;
    }
}
