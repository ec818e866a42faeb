/*
 * Answers network questions from the capabilities of the currently active network. Every check
 * goes through one helper, which yields null when the context, the connectivity service or an
 * active network is missing. Each check reads that null as false.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * The account SDK's network state checks.
 */
public final class KeyInfo {
    private KeyInfo() {
    }

    private static NetworkCapabilities activeCapabilities(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        // getNetworkCapabilities can also return null for a network that disappeared between the
        // two calls.
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    /** A network is up and offers internet access. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        // Only the INTERNET capability is checked, not whether the network was validated as
        // actually reaching the internet.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Some network is connected. */
    public static boolean isConnected(Context context) {
        // True for any active network, even one that offers no internet access.
        return activeCapabilities(context) != null;
    }

    /** The active network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
