/*
 * Supplies the two ids a device id can be built from: the system's Android id, read from the
 * secure settings, and a random id that is made on first use and kept in private preferences, so
 * later launches read back the same value.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/** The ids the device id (DeviceIdHelper) is made from. */
public final class ConfigStore {
    private ConfigStore() {
    }

    /** The system's Android id; null when it can't be read. */
    public static String readPrimaryId(Context context) {
        try {
            // Any failure while reading the setting is caught and becomes null, so callers must
            // handle null as well as a value.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /** A random id made once and kept in the app's preferences. */
    public static String readFallbackId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("netease_mpay__device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            // A random UUID with its dashes removed gives 32 hex characters. apply() writes it in
            // the background, and later calls find it under "id" instead of making a new one.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
