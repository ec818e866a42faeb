/*
 * One-method callback told the real-name dialog's end status code.
 */
package com.netease.mpay;

/**
 * Hears how the real-name dialog ended, as a status code.
 */
public interface SetRealnameCallback {
    void onFinish(int code);
}
