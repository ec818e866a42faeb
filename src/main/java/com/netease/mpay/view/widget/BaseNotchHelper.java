/*
 * Shared behaviour for notch helpers whose inset can be read at once. The callback, the
 * fullscreen-flag clearing and the padding each go straight through the inherited getInset or
 * applyPadding, with nothing deferred to the decor view.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseNotchHelper extends NotchHelper {
    @Override
    public void setInsetCallback(Context context, Window window, InsetCallback callback) {
        if(callback != null) {
            callback.onInset(getInset(context, window));
        }
    }

    @Override
    public void clearCutout(Context context, Window window) {
        // FLAG_FULLSCREEN is cleared only when an inset exists, so windows on screens without a
        // notch are left untouched.
        if(getInset(context, window) > 0) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
        }
    }

    @Override
    public void applyInsets(Context context, Window window, InsetTarget[] layoutInfos) {
        applyPadding(context, window, layoutInfos);
    }
}
