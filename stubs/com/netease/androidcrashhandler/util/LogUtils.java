package com.netease.androidcrashhandler.util;

import android.util.Log;

/**
 * Stand-in for the crash kit's log helper (the kit is not on Maven Central): only the members the
 * kit's files in the tree call. Lines go to the Android log under the given tag.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
