package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

/** Stand-in for the Weibo Android SDK (com.sina.weibo.sdk, not served by Maven Central): only the members the app calls. */
public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
