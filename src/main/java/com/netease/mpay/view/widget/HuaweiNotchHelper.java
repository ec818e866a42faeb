/*
 * Gets the notch height from the HwNotchSizeUtil system class by reflection. When that yields
 * nothing, it falls back to the status-bar height.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.Window;

import com.netease.mpay.widget.WidgetUtils;

import java.lang.reflect.Method;

public class HuaweiNotchHelper extends BaseNotchHelper {
    /**
     * Element 1 of the reflected getNotchSize array is taken as the height. A missing class or
     * method, any thrown error or a non-positive value returns the WidgetUtils status-bar height
     * instead.
     */
    @Override
    public int computeInset(Context context, Window window) {
        int notchHeight = 0;
        try {
            Class hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            int[] notchSize = (int[]) get.invoke(hwNotchSizeUtil);
            notchHeight = notchSize[1];
        } catch (Throwable throwable) {
            // nop
        }
        if(notchHeight <= 0) {
            notchHeight = WidgetUtils.getStatusBarHeight(context, 0);
        }
        return notchHeight;
    }

    /**
     * Any reflection failure, including a class that is absent on the device, is reported as
     * unsupported.
     */
    @Override
    public boolean isSupported(Context context) {
        try {
            Class hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) get.invoke(hwNotchSizeUtil);
        } catch (Throwable throwable) {
            // nop
        }
        return false;
    }
}
