/*
 * Two-outcome callback: success carries the logged-in user, failure a message.
 */
package com.netease.mpay;

/**
 * Hears a login that runs without the SDK's own screens (cloud login, a third-party token).
 */
public interface BackgroundAuthenticationCallback {
    void onLoginSuccess(User user);

    void onLoginFail(String msg);
}
