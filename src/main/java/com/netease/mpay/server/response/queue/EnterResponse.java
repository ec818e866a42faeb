/*
 * The constructor parses one JSON text and copies its fields. A text that is not a JSON object
 * throws JSONException before any field is set.
 */
package com.netease.mpay.server.response.queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of the queue server's answer: its status ("enter" with the key and host of later
 * polls, "queuing", "success" with the token that passes the queue, or another status with a
 * message), and the place and expected wait (seconds) in the queue.
 */
public class EnterResponse {
    public String status;
    public String token;
    public String key;
    public String host;
    public long waitNumber;
    public long waitTime;
    public String message;

    public EnterResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // Absent fields fall back: status to an empty string, the other strings to null, and both
        // counts to 0. For example, {"status":"queuing","wait_number":12} leaves token, key and
        // host null and waitTime 0.
        status = json.optString("status", "");
        token = json.optString("token", null);
        key = json.optString("key", null);
        host = json.optString("host", null);
        waitNumber = json.optLong("wait_number", 0);
        waitTime = json.optLong("wait_time", 0);
        message = json.optString("message", null);
    }
}
