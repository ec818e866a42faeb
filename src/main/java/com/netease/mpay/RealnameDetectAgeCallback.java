/*
 * Callback of the real-name age check: a failure reaches onError with a code and a message, and a
 * success reaches onResult with the age text.
 */
package com.netease.mpay;

/**
 * Hears a failed age check of the real-name flow, with its code (1 logout, 2 network, 3 general
 * failure, 4 cancel or verify, 5 server, 6 device not supported) and message, or the age
 * information of a check that succeeded.
 */
public interface RealnameDetectAgeCallback {
    void onError(int code, String msg);

    void onResult(String info);
}
