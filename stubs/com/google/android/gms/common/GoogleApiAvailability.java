package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Google Play services sign-in (com.google.android.gms: play-services-auth is not served by Maven Central): only the members the app calls.
 * Play services are available when their app (com.google.android.gms) is installed.
 */
public class GoogleApiAvailability {
    static final String GMS_PACKAGE = "com.google.android.gms";
    static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            // Only presence counts here; the library also reports Play services that are disabled
            // or outdated.
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
