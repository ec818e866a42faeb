/*
 * Handles the screenshot limit response by reading the "val" field of the JSON body and logging
 * it. A body that does not parse, or a missing or null "val", leaves the value null and skips the
 * int parse.
 */
package app.config;

import app.xlog.XLogFileUtil;

import com.netease.android.zennorio.network.SimpleHttp;

import org.json.JSONObject;

public final class HMLimitSuccessListener implements SimpleHttp.SuccessListener {
    public static final HMLimitSuccessListener INSTANCE = new HMLimitSuccessListener();

    @Override
    public final void onSuccess(String str) {
        String str2 = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.isNull("val")) {
                str2 = jSONObject.optString("val");
            }
        } catch (Exception e2) {
            XLogFileUtil.logErrorStack("CustomizeSettingsConfig", e2);
        }
        XLogFileUtil.logDebug("CustomizeSettingsConfig", "syncHMLimitFromServer, " + str2);
        if (str2 != null) {
            // This parse sits outside the try block, so a non-numeric value throws
            // NumberFormatException out of onSuccess.
            Integer.parseInt(str2);
        }
    }
}
