/*
 * Copies static settings from AppConfig and ServerUrls into an Android Bundle and writes them back
 * later, so they survive activity recreation. saveState sets a marker flag that hasSavedState
 * reads. restoreState returns false only for a null bundle; it does not check the marker and
 * otherwise overwrites the statics, falling back to defaults for absent keys.
 */
package com.netease.mpay;

import android.app.Activity;
import android.os.Bundle;

public class SavedStateHelper {

    public static void saveState(Bundle savedInstanceState) {
        // Marker checked by hasSavedState
        savedInstanceState.putBoolean("consts0", true);
        savedInstanceState.putBoolean("consts1", AppConfig.logEnabled);
        savedInstanceState.putBoolean("consts2", AppConfig.secureMode);
        savedInstanceState.putString("consts3", AppConfig.userId);

        savedInstanceState.putInt("const4", AppConfig.getEnvironment());

        savedInstanceState.putString("const6", ServerUrls.serviceUrl);
        savedInstanceState.putString("const7", ServerUrls.queueUrl);
        savedInstanceState.putString("const8", ServerUrls.ipv6ServiceUrl);
        savedInstanceState.putString("const9", ServerUrls.ipv6QueueUrl);
        LocaleConfig locale = AppConfig.localeConfig;
        // -1 records that no locale was set, and restoreState then leaves the locale untouched.
        savedInstanceState.putInt("consts10", locale != null ? locale.getType() : -1);
    }

    public static boolean restoreState(Activity activity, Bundle savedInstanceState) {
        if(null == savedInstanceState) {
            return false;
        }

        AppConfig.logEnabled = savedInstanceState.getBoolean("consts1", false);
        AppConfig.secureMode = savedInstanceState.getBoolean("consts2", false);
        String userId = savedInstanceState.getString("consts3");
        // An absent user id keeps the current value instead of clearing it.
        AppConfig.userId = userId != null ? userId : AppConfig.userId;

        AppConfig.setEnvironment(savedInstanceState.getInt("const4", 0));

        // Unlike the user id, the URLs are overwritten even when their keys are absent, becoming
        // null.
        ServerUrls.serviceUrl = savedInstanceState.getString("const6");
        ServerUrls.queueUrl = savedInstanceState.getString("const7");
        ServerUrls.ipv6ServiceUrl = savedInstanceState.getString("const8");
        ServerUrls.ipv6QueueUrl = savedInstanceState.getString("const9");

        int locale = savedInstanceState.getInt("consts10", -1);
        if( -1 != locale ) {
            LocaleConfig localeConfig = LocaleConfig.ofType(locale);
            AppConfig.localeConfig = localeConfig;
            localeConfig.applyLocale(activity);
        }
        return true;
    }

    public static boolean hasSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return false;
        } else {
            // A bundle not written by saveState lacks the marker and yields false.
            return savedInstanceState.getBoolean("consts0", false);
        }
    }
}
