/*
 * Callback of the user centre entry: a failure code, the real-name status in boxed values that can
 * be null, or its closing.
 */
package com.netease.mpay;

/**
 * Hears the user centre entry: a failure code, or the account's real-name status.
 */
public interface UCEntryCallback {
    void onFailure(int code);

    void onRealnameStatus(Boolean needCheck, Integer realnameStatus);

    void onClose();
}
