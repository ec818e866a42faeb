/*
 * Two static helpers. One checks the foreground: it first rules out a missing or closing activity,
 * then asks this process's importance. The other converts dp to pixels with the context's display
 * metrics.
 */
package com.netease.mpay.anti_addiction;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.TypedValue;

/**
 * Small helpers of the anti-addiction screens: dp to pixels, and whether the game is in front.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    /**
     * True while the game's activity is open and this process is the one the user sees.
     */
    public static boolean isInForeground(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Fills info with this process's state; only IMPORTANCE_FOREGROUND counts as in front.
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static final class DpConverter {
        private DpConverter() {
        }

        public static int dpToPx(Context context, float dp) {
            // Rounded to the nearest pixel: 1.5 dp at density 2 gives 3 px, and 0.3 dp at density
            // 1 gives 0.
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics()));
        }
    }
}
