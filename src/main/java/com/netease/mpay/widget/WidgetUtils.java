package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;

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

    // Skins and pages (SkinManager, BaseActivity).
    public static int getColorCompat(Resources resources, int resId) {
        return resources.getColor(resId, null);
    }

    public static ColorStateList getColorStateList(Resources resources, int resId) {
        return resources.getColorStateList(resId, null);
    }

    /** Whether a press lands outside the focused edit field (a tap that should close the keyboard). */
    public static boolean isTouchOutsideEditText(Activity activity, MotionEvent event) {
        View focused = activity.getCurrentFocus();
        if (!(focused instanceof EditText) || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int[] location = new int[2];
        focused.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x < location[0] || x > location[0] + focused.getWidth()
                || y < location[1] || y > location[1] + focused.getHeight();
    }

    /** Cross-fades the page change just started or finished. */
    public static void applyFadeTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
