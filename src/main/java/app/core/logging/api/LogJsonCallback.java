/*
 * Declares a nested listener interface whose onJson method is handed a JSONObject.
 */
package app.core.logging.api;

import org.json.JSONObject;

public interface LogJsonCallback {
    interface LogJsonListener {
        void onJson(JSONObject json);
    }
}
