/*
 * Reads the queue-success push as a DataTicket: fromJson fills the inherited ticket fields from
 * the given object and returns this, or returns null when there is no object.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * queue_success: the queue is over and the push carries the game's ticket (its data object, stamped
 * with the receive time by Response.from).
 */
public class ResponseQueueSuccess extends DataTicket {
    @Override
    public ResponseQueueSuccess fromJson(JSONObject json) {
        // A push without data carries no ticket.
        if (json == null) {
            return null;
        }
        super.fromJson(json);
        return this;
    }
}
