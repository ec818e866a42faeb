/*
 * Reads and writes mini-mode settings, all stored as strings in a private SharedPreferences file
 * under the key group + "_" + key. The typed getters parse the stored string and fall back to the
 * caller's default when it is missing or empty. The feature switches are boolean reads in the
 * "mini" group.
 */
package app.gaming.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.android.zennorio.application.CGApp;

public final class MiniV1ConfigStore {
    public static final MiniV1ConfigStore INSTANCE = new MiniV1ConfigStore();

    public final SharedPreferences getPrefs() {
        return CGApp.getApplication().getSharedPreferences("cg_mini_v1_config", 0);
    }

    public final String getRawValue(String group, String key) {
        return getPrefs().getString(group + "_" + key, null);
    }

    /**
     * Boolean.parseBoolean never throws. "true" in any case gives true, and any other non-empty
     * text, e.g. "yes", gives false instead of the default.
     */
    public final boolean getBoolean(String group, String key, boolean defaultValue) {
        String rawValue = getRawValue(group, key);
        if (!TextUtils.isEmpty(rawValue)) {
            try {
                return Boolean.parseBoolean(rawValue);
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    /**
     * Missing, empty or non-numeric text such as "12a" returns defaultValue.
     */
    public final int getInt(String group, String key, int defaultValue) {
        Integer value = null;
        String rawValue = getRawValue(group, key);
        if (!TextUtils.isEmpty(rawValue)) {
            try {
                value = Integer.parseInt(rawValue);
            } catch (NumberFormatException ignored) {
                value = null;
            }
        }
        return value != null ? value.intValue() : defaultValue;
    }

    public final long getLong(String group, String key, long defaultValue) {
        Long value = null;
        String rawValue = getRawValue(group, key);
        if (!TextUtils.isEmpty(rawValue)) {
            try {
                value = Long.parseLong(rawValue);
            } catch (NumberFormatException ignored) {
                value = null;
            }
        }
        return value != null ? value.longValue() : defaultValue;
    }

    public final String getStringOrDefault(String group, String key, String defaultValue) {
        String string = getPrefs().getString(group + "_" + key, defaultValue);
        return string != null ? string : defaultValue;
    }

    /**
     * Read from an ungrouped key; a missing or empty value gives "low".
     */
    public final String getQuality() {
        String string = getPrefs().getString("mini_quality_required", "low");
        return string == null || string.length() == 0 ? "low" : string;
    }

    /** The user panel's VIP style (time shown to members only); off unless the config turns it on. */
    public final boolean isVipStyleEnabled() {
        return getBoolean("mini", "vip_style_switch", false);
    }

    public final boolean isMinLatencyLimitOn() {
        return getBoolean("mini", "min_latency_limit_switch", false);
    }

    /**
     * True only when both switches are stored with text other than "true". A missing switch counts
     * as on, so with no stored keys this returns false.
     */
    public final boolean isPaySwitchOff() {
        return !getBoolean("mini", "m_pay_time_switch", true) && !getBoolean("mini", "vip_subscription_switch", true);
    }

    /**
     * Stores "true" or "false" as text so getBoolean reads it back; apply writes asynchronously.
     */
    public final void putBoolean(String group, String key, boolean value) {
        getPrefs().edit().putString(group + "_" + key, String.valueOf(value)).apply();
    }

    public final void putString3(String group, String key, String value) {
        getPrefs().edit().putString(group + "_" + key, value).apply();
    }
}
