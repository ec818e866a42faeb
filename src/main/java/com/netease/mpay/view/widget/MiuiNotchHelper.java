/*
 * Reads the notch height from the system dimen notch_height, falling back to the status-bar
 * height. Support is claimed only below API 28, and only when the ro.miui.notch property equals 1.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.os.Build;
import android.view.Window;

import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.WidgetUtils;

public class MiuiNotchHelper extends BaseNotchHelper {
    @Override
    public int computeInset(Context context, Window window) {
        int notchHeight = 0;
        try {
            // getIdentifier gives 0 when no such resource exists, so the size is looked up only
            // for a real id. A missing or non-positive size falls through to the status-bar
            // height.
            int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                notchHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable throwable) {
            // nop
        }
        if(notchHeight <= 0) {
            notchHeight = WidgetUtils.getStatusBarHeight(context, 0);
        }
        return notchHeight;
    }

    @Override
    public boolean isSupported(Context context) {
        try {
            return Build.VERSION.SDK_INT < 28 &&
                    ByteEncoder.getSystemPropertyInt("ro.miui.notch", 0) == 1;
        } catch (Throwable throwable) {
            // nop
        }
        return false;
    }
}
