/*
 * Parses only the base Response fields and returns itself, so the push type alone signals the
 * ended session.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * cancellation_by_other_endpoint: the account signed in elsewhere, so this session ends. The push carries no payload to read.
 */
public class ResponseCancellationByOtherEndpoint extends Response {
    @Override
    public ResponseCancellationByOtherEndpoint fromJson(JSONObject json) {
        super.fromJson(json);
        return this;
    }
}
