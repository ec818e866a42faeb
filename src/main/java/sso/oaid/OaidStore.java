/*
 * Lazily creates one process-wide wrapper around the private "sso_oaid_save.txt" preferences file
 * and reads strings from it. init must run before getInstance, which otherwise throws.
 */
package sso.oaid;

import android.content.Context;
import android.content.SharedPreferences;

public class OaidStore {
    public static OaidStore instance;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    /**
     * Assigns the static prefs and editor fields, so these handles are shared across the class
     * rather than held by each instance.
     */
    public OaidStore(Context context) {
        prefs = context.getSharedPreferences("sso_oaid_save.txt", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized OaidStore getInstance() {
        if (null != instance) {
            return instance;
        }
        throw new RuntimeException("please init first!");
    }

    /**
     * Once an instance exists, later calls are ignored, even when they pass a different Context.
     */
    public static synchronized void init(Context context) {
        if (null == instance) {
            instance = new OaidStore(context);
        }
    }

    public final synchronized String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

}
