package com.netease.mpay;

/**
 * The outcome of a login run without the login screens (by a plugin or a cloud-game session).
 */
public interface BackgroundAuthenticationCallback {
    void onLoginSuccess(User user);

    void onLoginFail(String msg);
}
