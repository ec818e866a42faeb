package com.sina.weibo.sdk.auth;

/** Stand-in for the Weibo Android SDK (com.sina.weibo.sdk, not served by Maven Central): only the members the app calls. */
public class Oauth2AccessToken {
    private String uid;
    private String accessToken;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
