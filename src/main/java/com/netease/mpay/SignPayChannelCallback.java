/*
 * One-method callback told a pay-channel signing's result code.
 */
package com.netease.mpay;

/**
 * Hears the end of signing a pay channel, with its result code (2: failed).
 */
public interface SignPayChannelCallback {
    void onFinish(int code);
}
