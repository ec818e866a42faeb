/*
 * Callback the host implements to hear the account SDK's login session. Each method stands for one
 * event, and the interface fixes only their signatures, not the thread or the order in which they
 * arrive.
 */
package com.netease.mpay;

/**
 * Hears the login session of the account SDK: logins, guest binding, logouts, the real-name check
 * and the anti-addiction play time.
 */
public interface AuthenticationCallback {
    void onLoginSuccess(User user);

    void onGuestBindSuccess(User user);

    void onLogout(String reason, boolean clearAccounts);

    /** The result of a check of the login's validity. */
    void onCheckResult(boolean result, boolean isTmpFlag);

    /** A dialog the SDK showed was closed. */
    void onDialogFinish();

    void onRealNameVerified();

    /** Play time left under the anti-addiction rules. */
    void onAASLeftTime(boolean isLogin, long leftTimeInSeconds);

    /** The anti-addiction play time ran out. */
    void onReachAASTimeout();
}
