/*
 * Receives an authentication outcome: success flag, result code, level, error message.
 */
package com.netease.mpay.anti_addiction;

public interface AuthResultCallback {
    void onAuthResult(boolean success, int result, int level, String errorMessage);
}
