package com.bytedance.sdk.open.aweme.base;

/** Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls. */
public class MediaContent {
    public IMediaObject mMediaObject;
}
