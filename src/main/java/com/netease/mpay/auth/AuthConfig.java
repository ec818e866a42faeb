/*
 * Holds the app key and redirect page a channel SDK signs in with; both fields are final and
 * unchecked, so either may be null.
 */
package com.netease.mpay.auth;

/** The settings a channel's SDK signs in with (ActivityUtil.getConfig): the app's key and its redirect page. */
public class AuthConfig {
    public final String appKey;
    public final String redirectUrl;

    public AuthConfig(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }
}
