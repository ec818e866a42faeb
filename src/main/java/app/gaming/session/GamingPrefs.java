/*
 * Opens the private "cg_mini_local" SharedPreferences once, when the class loads, through CGApp's
 * application, and offers putLongPref, which stores one long and writes it to disk asynchronously
 * with apply().
 */
package app.gaming.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.android.zennorio.application.CGApp;

public final class GamingPrefs {
    public static final GamingPrefs INSTANCE = null;
    public static final SharedPreferences prefs;

    static {
        SharedPreferences preferences = CGApp.getApplication().getSharedPreferences("cg_mini_local", Context.MODE_PRIVATE);
        prefs = preferences;
    }

    public static final void putLongPref(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }
}
