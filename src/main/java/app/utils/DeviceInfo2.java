package app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.netease.android.zennorio.application.CGApp;

import java.util.UUID;

/**
 * Device facts sent with reports and game requests: ids, model and the current network type.
 * Only the members the reporter and ViewUtils call are here.
 */
public final class DeviceInfo2 {
    private static volatile String uniqueDeviceId;

    private DeviceInfo2() {
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * An id made once per installation and kept in the app's preferences, so it stays the same
     * across starts.
     */
    public static String getUniqueDeviceId() {
        if (uniqueDeviceId == null) {
            synchronized (DeviceInfo2.class) {
                if (uniqueDeviceId == null) {
                    SharedPreferences prefs = CGApp.getApplication().getSharedPreferences("device_info", Context.MODE_PRIVATE);
                    String id = prefs.getString("udid", null);
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        prefs.edit().putString("udid", id).apply();
                    }
                    uniqueDeviceId = id;
                }
            }
        }
        return uniqueDeviceId;
    }

    public static String getDeviceModelString() {
        return Build.MODEL;
    }

    /** "wifi", "ethernet", "2g" to "5g", "mobile" for other cellular types, "none" or "unknown". */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) CGApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2g";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3g";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4g";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5g";
                    default:
                        return "mobile";
                }
            default:
                return "unknown";
        }
    }
}
