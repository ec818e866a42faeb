package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View and activity helpers shared by the account SDK's screens and dialogs.
 */
public class WidgetUtils {

    /** True for a missing, finishing or destroyed activity: nothing may be shown on it. */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static Drawable getDrawableCompat(Resources resources, int resId) {
        return resources.getDrawable(resId, null);
    }

    /**
     * Sets the view's background to the drawable resId from the app's resources; fade lets the
     * new background fade in.
     */
    public static void setBackgroundSkinned(Context context, View view, int resId, boolean fade) {
        view.setBackground(getDrawableCompat(context.getResources(), resId));
        if (fade) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            view.startAnimation(fadeIn);
        }
    }
}
