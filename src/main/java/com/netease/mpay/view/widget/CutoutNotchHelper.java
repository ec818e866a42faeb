/*
 * isSupported looks up the framework string resource by name in the system resources. It accepts
 * the device only when the resource exists and its value is non-empty, and any error counts as
 * unsupported. computeInset does not use the window and returns the status bar height from
 * WidgetUtils.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;

import com.netease.mpay.widget.WidgetUtils;

/**
 * For systems that describe their screen cutout in the framework's built-in display cutout
 * setting without reporting it through window insets; the status bar height is used as the inset.
 */
public class CutoutNotchHelper extends BaseNotchHelper {
    @Override
    public int computeInset(Context context, Window window) {
        return WidgetUtils.getStatusBarHeight(context, 0);
    }

    @Override
    public boolean isSupported(Context context) {
        try {
            Resources res = Resources.getSystem();
            // getIdentifier returns 0 when no such resource exists, hence the id > 0 test before
            // reading it.
            int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            return id > 0 && !TextUtils.isEmpty(res.getString(id));
        } catch (Throwable throwable) {
            // nop
        }
        return false;
    }
}
