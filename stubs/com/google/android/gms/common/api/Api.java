package com.google.android.gms.common.api;

/** Stand-in for Google Play services sign-in (com.google.android.gms: play-services-auth is not served by Maven Central, and play-services-base's GoogleApiClient takes only the sign-in API that library implements): only the members the app calls. */
public final class Api<O> {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
