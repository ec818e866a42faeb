/*
 * A null-object helper: padding and flag work are skipped, callbacks receive 0, and isSupported
 * accepts any device.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.Window;

/**
 * Fallback that always reports no inset
 */
public class NoNotchHelper extends NotchHelper {
    @Override
    public int computeInset(Context context, Window window) {
        return 0;
    }

    /**
     * The callback fires synchronously with 0, so callers that hide views on a positive inset keep
     * them visible.
     */
    @Override
    public void setInsetCallback(Context context, Window window, InsetCallback callback) {
        if(callback != null) {
            callback.onInset(0);
        }
    }

    @Override
    public void applyInsets(Context context, Window window, InsetTarget[] layoutInfos) {
        // nop
    }

    @Override
    public void clearCutout(Context context, Window window) {
        // nop
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }
}
