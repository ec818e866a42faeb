package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** Stand-in for Google Play services sign-in (com.google.android.gms: play-services-auth is not served by Maven Central, and play-services-base's GoogleApiClient takes only the sign-in API that library implements): only the members the app calls. */
public class GoogleSignInResult {
    final GoogleSignInAccount account;
    final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
