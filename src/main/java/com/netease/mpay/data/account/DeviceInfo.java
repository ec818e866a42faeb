/*
 * An empty stored record: saveTo writes no entries and loadFrom reads none, so a save and load
 * pair carries nothing.
 */
package com.netease.mpay.data.account;

import java.util.HashMap;

/** A stored record that its store only saves and loads whole; it holds no fields of its own yet. */
public class DeviceInfo extends ConfigResult {
    @Override
    public void saveTo(HashMap<String, String> export) {
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
    }
}
