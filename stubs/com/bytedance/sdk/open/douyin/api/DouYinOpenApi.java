package com.bytedance.sdk.open.douyin.api;

import com.bytedance.sdk.open.aweme.share.Share;

/** Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls. */
public interface DouYinOpenApi {
    boolean isAppInstalled();

    boolean isShareSupportFileProvider();

    boolean share(Share.Request request);
}
