package com.netease.nis.quicklogin.utils;

import android.util.Log;

/**
 * Stand-in for the quick-login SDK's monitor (see QuickLogin), under the short name the app calls
 * it by: a() is the one monitor, a_4 its request info (k: the business id of the attempt), b(...)
 * records one step of a flow and c() sends what was recorded. This stand-in sends nothing: c()
 * logs and clears the records.
 */
public class d {
    /** The flows the monitor reports on. */
    public enum b {
        MONITOR_GET_TOKEN
    }

    /** Request info attached to each report. */
    public static class Info {
        public String k;
    }

    private static final d instance = new d();

    public final Info a_4 = new Info();
    private final StringBuilder records = new StringBuilder();

    public static d a() {
        return instance;
    }

    public synchronized void b(b flow, int step, String key, int provider, int resultCode, int extra, String message, long time) {
        records.append(flow).append(' ').append(step).append(' ').append(key).append(' ').append(provider)
                .append(' ').append(resultCode).append(' ').append(extra).append(' ').append(message)
                .append(' ').append(time).append('\n');
    }

    public synchronized void c() {
        if (records.length() > 0) {
            Log.d("QuickLogin", "monitor (business " + a_4.k + "):\n" + records);
            records.setLength(0);
        }
    }
}
