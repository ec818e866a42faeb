package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

/** Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls. */
public interface TiktokOpenApi {
    /** Reads the Douyin app's answer from the intent; false (and onErrorIntent) when it holds none. */
    boolean handleIntent(Intent intent, TikTokApiEventHandler handler);
}
