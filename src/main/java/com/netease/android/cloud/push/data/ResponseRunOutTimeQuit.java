/*
 * Parses the play-time-out push; fromJson runs only the base parse and returns this, so calls can
 * chain.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * drm_time_out_notify: the play time has run out. The push carries no payload to read.
 */
public class ResponseRunOutTimeQuit extends Response {
    @Override
    public ResponseRunOutTimeQuit fromJson(JSONObject json) {
        super.fromJson(json);
        return this;
    }
}
