package com.sdk.base.module.manager;

import android.content.Context;

/** Stand-in for China Unicom's SDK set-up: keeps what it is given. */
public class SDKManager {
    public static boolean useCache;
    public static Context context;
    public static String appKey;
    public static String appId;

    public static void setUseCache(boolean use) {
        useCache = use;
    }

    public static void init(Context ctx, String key, String id) {
        context = ctx;
        appKey = key;
        appId = id;
    }
}
