package com.facebook;

/**
 * Stand-in for the Facebook Android SDK (com.facebook): only the members the app calls.
 * The profile would be fetched from the Graph API, which is not here: nothing is fetched.
 */
public class Profile {
    public static void fetchProfileForCurrentAccessToken() {
    }
}
