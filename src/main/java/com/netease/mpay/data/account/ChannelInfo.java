/*
 * Stores the single channel string under key "0"; loadFrom removes it from the map and leaves the
 * field null when it is absent.
 */
package com.netease.mpay.data.account;

import java.util.HashMap;

/** The distribution channel the game was installed from, sent to the server as "app_channel". */
public class ChannelInfo extends ConfigResult {
    public String channel;

    @Override
    public void saveTo(HashMap<String, String> export) {
        export.put("0", channel);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        channel = readString(cache, "0");
    }
}
