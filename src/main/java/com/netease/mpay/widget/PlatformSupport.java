/*
 * Offers the platform choice only when the class com.netease.mpay.PayVerifyActivity can be found
 * in the app at run time.
 */
package com.netease.mpay.widget;

import com.netease.mpay.ActivityUtil;

/**
 * The platform choice after a login (ActivityTarget.SelectPlatformActivity): it can be offered only
 * when its screen's presenter is packaged.
 */
public class PlatformSupport {
    public static boolean isAvailable() {
        return ActivityUtil.isClassPresent("com.netease.mpay.PayVerifyActivity");
    }
}
