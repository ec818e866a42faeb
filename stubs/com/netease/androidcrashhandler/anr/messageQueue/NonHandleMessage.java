package com.netease.androidcrashhandler.anr.messageQueue;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the crash kit's record of one message still waiting in the main queue (see HookMessage). */
public class NonHandleMessage {
    public final String message;

    public NonHandleMessage(String message) {
        this.message = message;
    }

    public JSONObject parse2Json() {
        JSONObject json = new JSONObject();
        try {
            json.put("message", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
