package com.netease.nis.quicklogin;

/**
 * Stand-in for the maker's quick-login SDK (one-click carrier login), which can't be had from
 * Maven Central. Only the members the app calls: the debug-log switch read by ViewUtils.logDebug.
 */
public class QuickLogin {
    /** When true, the SDK's network helpers log under the "QuickLogin" tag. */
    public static boolean DEBUG = false;
}
