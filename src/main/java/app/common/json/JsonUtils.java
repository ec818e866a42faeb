/*
 * Static helpers over org.json objects, with no state of their own.
 */
package app.common.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Small helpers for reading org.json objects.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** Every top-level entry of the object, with its value as org.json holds it. */
    public static Map<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt keeps each value as org.json holds it: nested objects and arrays stay JSONObject
            // and JSONArray, and JSON null comes back as JSONObject.NULL, not Java null.
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** The value as text, or null when the key is missing or holds JSON null. */
    public static String optStringOrNull(JSONObject json, String key) {
        if (json.isNull(key)) {
            return null;
        }
        // Any other value comes back as text, so a number 5 gives "5".
        return json.optString(key);
    }
}
