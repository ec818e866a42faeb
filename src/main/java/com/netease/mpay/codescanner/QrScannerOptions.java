/*
 * Mutable options with public fields and plain getters. Both allow flags start true, so a scanned
 * login or payment is permitted unless the game turns it off. loginConfig and payConfig are
 * untyped objects. callback stays null until set, and it receives the logged-in user or the uid,
 * event id and SDK instance id of an order to fetch.
 */
package com.netease.mpay.codescanner;

import com.netease.mpay.User;

/**
 * What a game lets the code scanner do, kept in ApiManager.qrScannerOptions while the scanner
 * screen runs (QrCodeScannerIntent.extCallback): whether a scanned login or payment code may go on,
 * and, when the game takes a login or an order over itself (its login or pay config set), the
 * callback that gets it.
 */
public class QrScannerOptions {
    public boolean allowLogin = true;
    public boolean allowPay = true;
    /** Set by a game that takes the login a scanned code gives over itself. */
    public Object loginConfig;
    /** Set by a game that fetches and pays the order of a scanned code itself. */
    public Object payConfig;
    public Callback callback;

    public interface Callback {
        void onLoginSuccess(User user);

        void onFetchOrder(String uid, String eventId, String sdkInstanceId);
    }

    public boolean isAllowLogin() {
        return allowLogin;
    }

    public boolean isAllowPay() {
        return allowPay;
    }

    public Callback getInnerOptionsCallback() {
        return callback;
    }
}
