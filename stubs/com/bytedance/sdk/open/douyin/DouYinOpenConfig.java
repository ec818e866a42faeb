package com.bytedance.sdk.open.douyin;

/** Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls. */
public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
