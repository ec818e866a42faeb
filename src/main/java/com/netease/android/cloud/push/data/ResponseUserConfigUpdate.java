/*
 * Parses a JSON response and copies every key of its "data" object, with its raw value, into
 * changedConfig after the base Response has parsed its common fields. A missing or non-object
 * "data" leaves the map untouched. The map lives as long as the instance, so parsing twice into
 * one object merges the keys, with later values replacing earlier ones.
 */
package com.netease.android.cloud.push.data;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class ResponseUserConfigUpdate extends Response {
    public final HashMap<String, Object> changedConfig = new HashMap<>();

    @Override
    public ResponseUserConfigUpdate fromJson(JSONObject json) {
        try {
            super.fromJson(json);
            JSONObject jsonData = json.optJSONObject("data");
            if (jsonData != null) {
                Iterator<String> walker = jsonData.keys();
                if (walker != null) {
                    while (walker.hasNext()) {
                        String next = walker.next();
                        HashMap<String, Object> map = changedConfig;
                        // Values are stored exactly as org.json holds them (nested JSONObject or
                        // JSONArray, numbers, strings, booleans or JSONObject.NULL), with no
                        // conversion.
                        Object obj = jsonData.get(next);
                        map.put(next, obj);
                    }
                }
            }
            return this;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final HashMap<String, Object> getChangedConfig() {
        return changedConfig;
    }

    // rethrows the checked JSONException of get() without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
