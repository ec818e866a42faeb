package com.netease.mpay.view.widget;

import android.content.Context;
import android.os.Build;
import android.view.Window;

import com.netease.mpay.widget.WidgetUtils;

/**
 * Before API 28: a device that declares the vendor "heteromorphism" (cut-out screen) system
 * feature has a notch as tall as the status bar.
 */
public class CutoutNotchHelper extends BaseNotchHelper {
    @Override
    public int computeInset(Context context, Window window) {
        return WidgetUtils.getStatusBarHeight(context, 0);
    }

    @Override
    public boolean isSupported(Context context) {
        try {
            return Build.VERSION.SDK_INT < 28 &&
                    context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable throwable) {
            // nop
        }
        return false;
    }
}
