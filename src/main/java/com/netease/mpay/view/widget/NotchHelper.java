/*
 * Picks and holds one strategy for measuring and applying the screen cutout inset. On API level 26
 * and later the first implementation whose isSupported accepts the context wins; earlier levels
 * get NoNotchHelper. getInset caches a positive measured inset, and applyPadding pushes it into
 * the padding or margins of the given views, leaving them untouched when the inset is not
 * positive.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class NotchHelper {

    public static NotchHelper instance;

    /**
     * Synchronized so concurrent callers share one probe; if no helper reports support, null is
     * returned and the probe repeats on the next call.
     */
    public static synchronized NotchHelper getInstance(Context context) {
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotchHelper[] helpers = {
                        new DisplayCutoutNotchHelper(),
                        new HuaweiNotchHelper(),
                        new MiuiNotchHelper(),
                        new CutoutNotchHelper(),
                        new SafeAreaNotchHelper(),
                        new NoNotchHelper()
                };

                // The first supported helper ends the search, so earlier entries take precedence
                // over later ones that would also accept the context.
                for (NotchHelper helper : helpers) {
                    if (helper.isSupported(context)) {
                        instance = helper;
                        break;
                    }
                }
            } else {
                instance = new NoNotchHelper();
            }
        }
        return instance;
    }


    public interface InsetCallback {
        void onInset(int inset);
    }

    /**
     * One view to receive the inset: usePadding picks padding over layout margins, and edge picks
     * the sides as applyPadding reads them.
     */
    public static class InsetTarget {
        public View view;
        public boolean usePadding;
        public int edge;

        public InsetTarget(View view, boolean usePadding, int edge) {
            this.view = view;
            this.usePadding = usePadding;
            this.edge = edge;
        }
    }

    /**
     * -1 marks an inset not yet measured.
     */
    public int cachedInset = -1;

    public final int getInset(Context context, Window window) {
        // Any value of 0 or less is remeasured, so only a positive inset is kept; where
        // computeInset returns 0 it runs on every call.
        if (cachedInset == -1 || cachedInset <= 0) {
            cachedInset = computeInset(context, window);
        }
        return cachedInset;
    }

    public abstract boolean isSupported(Context context);

    public abstract void setInsetCallback(Context context, Window window, InsetCallback callback);

    public abstract int computeInset(Context context, Window window);

    public abstract void applyInsets(Context context, Window window, InsetTarget[] targets);

    // edge: 1 = left, 2 = right, 3 = both sides
    public final void applyPadding(Context context, Window window, InsetTarget[] targets) {
        // Example: with an inset of 80 and edge 2, padding 10/5/10/5 becomes 10/5/80/5; edge 3
        // gives 80/5/80/5. Edge values other than 1, 2 and 3 leave both sides as they were.
        int inset = getInset(context, window);
        if (inset > 0) {
            for (InsetTarget target : targets) {
                if (target != null && target.view != null) {
                    if (target.usePadding) {
                        target.view.setPadding(
                                1 == target.edge || 3 == target.edge ? inset : target.view.getPaddingLeft(),
                                target.view.getPaddingTop(),
                                2 == target.edge || 3 == target.edge ? inset : target.view.getPaddingRight(),
                                target.view.getPaddingBottom()
                        );
                    } else {
                        // This branch needs the view's layout params to be MarginLayoutParams, or
                        // the cast throws.
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.view.getLayoutParams();
                        lp.setMargins(
                                1 == target.edge || 3 == target.edge ? inset : lp.leftMargin,
                                lp.topMargin,
                                2 == target.edge || 3 == target.edge ? inset : lp.rightMargin,
                                lp.bottomMargin
                        );
                    }
                }
            }
        }
    }

    public abstract void clearCutout(Context context, Window window);
}
