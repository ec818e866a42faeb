package com.bytedance.sdk.open.aweme.common.model;

/** Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls. */
public abstract class BaseReq {
    public abstract int getType();
}
