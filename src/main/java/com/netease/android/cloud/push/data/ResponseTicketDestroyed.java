/*
 * Signal-only push: fromJson ignores the message and returns this, typed as
 * ResponseTicketDestroyed.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public class ResponseTicketDestroyed extends Response {
    @Override
    public ResponseTicketDestroyed fromJson(JSONObject json) {
        return this;
    }
}
