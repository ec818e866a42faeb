/*
 * Reports facts about this device: whether the system's screen size class counts as a tablet, a
 * device key taken from DeviceIdHelper, and the Wi-Fi interface's hardware address written as
 * colon-separated hex.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Facts about this device that the login channels and the shared login store depend on.
 */
public class DeviceInfo {

    /** A tablet: the system's screen layout is LARGE or bigger. */
    public static boolean isTablet() {
        // Reads the system configuration rather than the app's own, and masks screenLayout down to
        // its size bits. LARGE and XLARGE both count as a tablet.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The key the shared login store encrypts its records with: this device's id digest. */
    public static String getDeviceKey(Context context) {
        return new DeviceIdHelper().getDeviceId(context);
    }

    /** The Wi-Fi interface's hardware address as "aa:bb:..", or "" when the system does not tell it. */
    public static String getDeviceMac(Context context) {
        // A missing wlan0 interface, a missing hardware address or any exception all give an empty
        // string, never null.
        try {
            java.net.NetworkInterface wlan = java.net.NetworkInterface.getByName("wlan0");
            byte[] mac = wlan != null ? wlan.getHardwareAddress() : null;
            if (mac == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                if (text.length() > 0) {
                    text.append(':');
                }
                // Masking with 0xff turns a negative byte into its unsigned value, so byte -1
                // prints as ff and every byte gives exactly two hex digits.
                text.append(String.format("%02x", b & 0xff));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
