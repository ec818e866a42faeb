package com.netease.androidcrashhandler.anr.messageQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the crash kit's record of one message the main looper dispatched (see
 * LooperMessageLoggingManager): the looper's log text, when it started and how long it ran
 * (-1 while it still runs).
 */
public class HandleMessage {
    public final String message;
    public final long startTime;
    public long costTime = -1;

    public HandleMessage(String message, long startTime) {
        this.message = message;
        this.startTime = startTime;
    }

    public JSONObject parse2Json() {
        JSONObject json = new JSONObject();
        try {
            json.put("message", message);
            json.put("start_time", startTime);
            json.put("cost_time", costTime);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
