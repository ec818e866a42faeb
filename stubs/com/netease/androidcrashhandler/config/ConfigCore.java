package com.netease.androidcrashhandler.config;

/**
 * Stand-in for the crash kit's server-side settings (the kit is not on Maven Central): none are
 * fetched, so uploads are not limited to Wi-Fi.
 */
public final class ConfigCore {
    private static final ConfigCore INSTANCE = new ConfigCore();

    private boolean mWifiOnly;

    public static ConfigCore getInstance() {
        return INSTANCE;
    }

    public boolean ismWifiOnly() {
        return mWifiOnly;
    }
}
