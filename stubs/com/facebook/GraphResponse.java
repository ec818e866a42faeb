package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook Android SDK (com.facebook: the served aar cannot start without a Facebook app id in the manifest, which the app has not): only the members the app calls. */
public class GraphResponse {
    final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
