/*
 * Reports the picture name recorded for an earlier install by reading the privacy settings of the
 * cache that storeKey names.
 */
package com.netease.mpay.data.storage;

import android.content.Context;

import com.netease.mpay.data.AccountCacheStore;

/**
 * Where the guest's picture from an earlier install is found in the shared media folder: the
 * picture's name, recorded in the game's privacy state when the folder was checked (LoginStarter).
 */
public class ExtMediaConfigStore {
    public final Context context;
    public final String storeKey;

    public ExtMediaConfigStore(Context context, String storeKey) {
        this.context = context;
        this.storeKey = storeKey;
    }

    public static class Config {
        /** The name of the earlier install's picture; null when none was found. */
        public String mediaKey;
    }

    public Config getConfig() {
        Config config = new Config();
        // A new AccountCacheStore is opened on every call, so the name always comes from the
        // stored privacy state; a null imageName leaves mediaKey null.
        config.mediaKey = new AccountCacheStore(context, storeKey).edit().load().imageName;
        return config;
    }
}
