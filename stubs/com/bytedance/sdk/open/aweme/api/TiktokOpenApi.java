package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

/** Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls. */
public interface TiktokOpenApi {
    /** Hands the request to the Douyin app; false when it isn't installed. */
    boolean authorize(com.bytedance.sdk.open.aweme.authorize.model.Authorization.Request request);

    /** Reads the Douyin app's answer from the intent; false (and onErrorIntent) when it holds none. */
    boolean handleIntent(Intent intent, TikTokApiEventHandler handler);
}
