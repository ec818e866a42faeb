/*
 * Keeps one guest id string, which saveTo writes under key "0" and loadFrom reads back from that
 * same key.
 */
package com.netease.mpay.data.account;

import java.util.HashMap;

/** The guest id this app install uses (AppConfigStore's "app" entry). */
public class GuestIdentifier extends ConfigResult {
    public String uuid;

    @Override
    public void saveTo(HashMap<String, String> export) {
        export.put("0", uuid);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        uuid = readString(cache, "0");
    }
}
