/*
 * One-method callback that delivers the validity check as a numeric code and a boolean flag in a
 * single call.
 */
package com.netease.mpay;

/**
 * Answer of ApiManager.checkAuthValid: code 0 with valid true when the account's third-party
 * sign-in is still good, otherwise the code of the failure (e.g. 5 account mismatch, 7 not
 * signed in) with valid false.
 */
public interface CheckAuthValidCallback {
    void isAuthValid(int code, boolean valid);
}
