/*
 * Flattens the top level of a JSON object into a string map; nested objects and arrays stay as
 * their JSON text.
 */
package com.netease.mpay.widget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** JSON helpers of the account SDK's widgets. */
public class JsonUtils {
    /** The top-level members of a JSON object as strings; empty for text that is not a JSON object. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns values that are not strings into text. For example,
                // {"n":1,"b":true} gives n="1" and b="true".
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // Null input, text that fails to parse and text that is not an object all give an
            // empty, mutable map, never null.
            return map;
        }
        return map;
    }
}
