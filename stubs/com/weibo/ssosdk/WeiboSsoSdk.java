package com.weibo.ssosdk;

/**
 * Stand-in for the Weibo SDK's visitor sign-on part (com.weibo.ssosdk), which no public registry
 * serves: only the members the app calls, under the short names it calls them by. b(sdk, ...)
 * fetches the visitor info into the sdk's c_3; this stand-in reaches no Weibo server, so the info
 * stays empty.
 */
public class WeiboSsoSdk {
    /** The visitor info: the visitor id (aid) and its sign-on token (sub); empty when none. */
    public static class c {
        public String aid = "";
        public String sub = "";
    }

    /** The last visitor info fetched; null before any fetch. */
    public c c_3;

    /** Fetches the visitor info for the app key (empty: the registered one); mode 1 is a refresh. */
    public static void b(WeiboSsoSdk sdk, String appKey, int mode) {
        if (sdk.c_3 == null) {
            sdk.c_3 = new c();
        }
    }
}
