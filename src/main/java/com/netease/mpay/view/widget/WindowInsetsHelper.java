/*
 * register replaces the decor view's insets listener, so on a given window only the last
 * registered listener hears changes. It then requests an insets pass, so a first value arrives
 * without waiting for a layout change.
 */
package com.netease.mpay.view.widget;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

/**
 * Tells a listener the window's display-cutout inset (the widest safe inset of the notch), each
 * time the window's insets are applied; 0 when the screen has no cutout.
 */
public class WindowInsetsHelper {

    public interface WindowInsetsListener {
        void onInsetChanged(int inset);
    }

    public static void register(Window window, final WindowInsetsListener listener) {
        View decor = window.getDecorView();
        decor.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int inset = 0;
                // DisplayCutout exists only from API 28, so on older systems the inset stays 0.
                if (Build.VERSION.SDK_INT >= 28) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        // The bottom inset is not considered; top 80, left 0, right 0 gives 80.
                        inset = Math.max(cutout.getSafeInsetTop(), Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
                    }
                }
                listener.onInsetChanged(inset);
                // The default handling still runs, so the decor view lays out as it would without
                // this listener.
                return v.onApplyWindowInsets(insets);
            }
        });
        decor.requestApplyInsets();
    }
}
