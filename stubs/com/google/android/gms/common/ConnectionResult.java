package com.google.android.gms.common;

/** Stand-in for Google Play services sign-in (com.google.android.gms: play-services-auth is not served by Maven Central, and play-services-base's GoogleApiClient takes only the sign-in API that library implements): only the members the app calls. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    /** The connection was cancelled. */
    public static final int CANCELED = 13;

    final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
