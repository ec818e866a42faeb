package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for the Facebook Android SDK (com.facebook: the served aar cannot start without a Facebook app id in the manifest, which the app has not): only the members the app calls. */
public class LoginResult {
    final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
