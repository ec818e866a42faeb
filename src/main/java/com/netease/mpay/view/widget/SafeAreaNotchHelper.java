/*
 * computeInset reads the named framework dimension from the system resources in pixels, or returns
 * 0 when it is absent or on any error. isSupported is simply whether that inset is positive, which
 * is why it can pass a null window.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Window;

/**
 * For systems that name the height of their notch area in the framework's "notch_height"
 * dimension; that height is the inset.
 */
public class SafeAreaNotchHelper extends BaseNotchHelper {
    @Override
    public int computeInset(Context context, Window window) {
        try {
            Resources res = Resources.getSystem();
            int id = res.getIdentifier("notch_height", "dimen", "android");
            if (id > 0) {
                return res.getDimensionPixelSize(id);
            }
        } catch (Throwable throwable) {
            // nop
        }
        return 0;
    }

    @Override
    public boolean isSupported(Context context) {
        return computeInset(context, null) > 0;
    }
}
