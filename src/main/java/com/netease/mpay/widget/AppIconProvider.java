package com.netease.mpay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The host app's launcher icon, shown on the guest account snapshot.
 */
public class AppIconProvider {

    /** The app's icon, or null when the package manager can't give one. */
    public static Drawable getIcon(Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
