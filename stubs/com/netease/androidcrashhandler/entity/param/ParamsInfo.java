package com.netease.androidcrashhandler.entity.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the crash kit's report parameters (see NTCrashHunterKit): a JSON object of
 * string values.
 */
public final class ParamsInfo {
    private final JSONObject params = new JSONObject();

    public synchronized void putParam(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public synchronized JSONObject getmParamsJson() {
        return params;
    }
}
