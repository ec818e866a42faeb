package com.facebook;

/** Stand-in for the Facebook Android SDK (com.facebook: the served aar cannot start without a Facebook app id in the manifest, which the app has not): only the members the app calls. */
public class AccessToken {
    /**
     * Kept only in memory, unlike the SDK, which caches the token across app restarts.
     */
    static AccessToken current;

    final String token;
    final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
