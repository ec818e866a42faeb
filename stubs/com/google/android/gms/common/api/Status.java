package com.google.android.gms.common.api;

/** Stand-in for Google Play services sign-in (com.google.android.gms: play-services-auth is not served by Maven Central, and play-services-base's GoogleApiClient takes only the sign-in API that library implements): only the members the app calls. */
public final class Status {
    final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        // Only status code 0 counts as success in this stub, unlike Play services, where any code
        // at or below 0 succeeds.
        return statusCode == 0;
    }
}
