package com.netease.mpay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The icon of the app the SDK runs in, as the system lists it.
 */
public class AppIconProvider {

    /** The app's icon; null when the package manager can't give one. */
    public static Drawable getIcon(Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
