package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services sign-in (com.google.android.gms: play-services-auth is not served by Maven Central, and play-services-base's GoogleApiClient takes only the sign-in API that library implements): only the members the app calls. */
public class GoogleSignInAccount {
    final String serverAuthCode;

    public GoogleSignInAccount(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
