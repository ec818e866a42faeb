package com.mostone.open.sdk;

/** Stand-in for the MostOne open SDK (com.mostone.open.sdk, not served by Maven Central): only the members the app calls. */
public class MConfigure {

    /** The MostOne app is never installed here. */
    public static boolean isMOAppInstalled() {
        return false;
    }
}
