package com.netease.mpay.view.widget;

import android.content.Context;
import android.os.Build;
import android.view.Window;

import com.netease.mpay.widget.WidgetUtils;

import java.lang.reflect.Method;

/**
 * Before API 28: asks the vendor feature utility (by reflection, so it need not exist at compile
 * time) whether the screen has a notch outside the safe area (feature 0x20); the inset is the
 * status bar height.
 */
public class SafeAreaNotchHelper extends BaseNotchHelper {
    @Override
    public int computeInset(Context context, Window window) {
        return WidgetUtils.getStatusBarHeight(context, 0);
    }

    @Override
    public boolean isSupported(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                return false;
            }
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
            return (Boolean) isFeatureSupport.invoke(ftFeature, 0x20);
        } catch (Throwable throwable) {
            // nop
        }
        return false;
    }
}
