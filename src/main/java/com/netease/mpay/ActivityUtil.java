/*
 * Static checks that the login and pay pages make on the host app and the current activity;
 * nothing here holds state. Channel support is found by loading an SDK class without initialising
 * it (isSupported, isClassPresent). Channel keys and redirects are read fresh from the
 * application's manifest meta-data on every call (getAppKey, getConfig), and hasPermission needs
 * both a class and a key. The orientation helpers compare the activity's current Configuration
 * with MpayConfig.mScreenOrientation, where 3 asks for landscape, 1 for portrait and any other
 * value for no preference.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.netease.mpay.server.response.ChannelConfig;
import com.netease.mpay.view.widget.NoNotchHelper;
import com.netease.mpay.view.widget.NotchHelper;
import com.netease.mpay.widget.WidgetUtils;

/**
 * Checks on the host app: whether a login channel can run here, and how the game's page
 * settings map to Android's.
 */
public class ActivityUtil {

    /**
     * MpayConfig.mScreenOrientation as an ActivityInfo orientation: 3 is sensor landscape, 1
     * sensor portrait; any other value leaves the orientation to the system.
     */
    /** Whether the activity's action bar can take a menu: it has one and is not going away. */
    public static boolean canShowMenu(android.app.Activity activity) {
        // The menu view is looked up in the current content view, so this is false before a layout
        // holding it has been set.
        return activity.findViewById(R.id.netease_mpay__action_menu) != null && !activity.isFinishing();
    }

    /**
     * Example: toOrientation(3) gives SENSOR_LANDSCAPE, letting the page turn between both
     * landscape sides; toOrientation(0) or toOrientation(2) gives UNSPECIFIED.
     */
    public static int toOrientation(int screenOrientation) {
        switch (screenOrientation) {
            case 3:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            case 1:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /**
     * A dialog on the activity with no title bar; with clear set its window background is see-through,
     * so the content layout draws its own card.
     */
    public static android.app.Dialog createDialog(android.app.Activity activity, boolean clear) {
        android.app.Dialog dialog = new android.app.Dialog(activity);
        // requestWindowFeature has to run before the dialog gets content, so callers set the
        // content only after this returns.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // getWindow() is checked before the background is replaced; without clear the theme's own
        // background stays.
        if (clear && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * A channel that signs in through a third-party SDK is supported only when that SDK is
     * packaged with the app; channels the account SDK runs by itself are always supported.
     */
    public static boolean isSupported(Context context, int channelId) {
        String sdkClass;
        switch (channelId) {
            case 3:
                sdkClass = "com.sina.weibo.sdk.openapi.WBAPIFactory";
                break;
            case 4:
                sdkClass = "com.facebook.login.LoginManager";
                break;
            case 5:
                sdkClass = "com.google.android.gms.auth.api.Auth";
                break;
            case 9:
                sdkClass = "com.tencent.mm.opensdk.openapi.WXAPIFactory";
                break;
            case 10:
                sdkClass = "com.tencent.tauth.Tencent";
                break;
            case 18:
                sdkClass = "com.blizzard.mobile.auth.MobileAuth";
                break;
            case 19:
                sdkClass = "im.yixin.sdk.api.BaseReq";
                break;
            case 21:
                sdkClass = "com.bytedance.sdk.open.douyin.DouYinOpenApiFactory";
                break;
            // A channel id not listed needs no outside SDK, so it is reported supported without
            // any class lookup; for example, channel 7 returns true here.
            default:
                return true;
        }
        try {
            // Passing false loads the class without running its static initialiser; with a null
            // context the SDK's own class loader is used instead of the app's.
            Class.forName(sdkClass, false, context == null ? ActivityUtil.class.getClassLoader() : context.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * The key a channel's SDK signs in with (for 7, the quick-login business id), as the host app
     * declares it in its manifest's application meta-data under MPAY_SDK_KEY_<channel>; null when
     * it declares none.
     */
    public static Object getAppKey(Context context, int channelId) {
        try {
            android.os.Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            // A meta-data value may be stored as a number or a string; String.valueOf turns a
            // numeric entry such as 12345 into the string "12345", so callers always get a String
            // or null.
            Object key = metaData == null ? null : metaData.get("MPAY_SDK_KEY_" + channelId);
            return key == null ? null : String.valueOf(key);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the result is null, the same as for an
            // undeclared key.
            return null;
        }
    }

    /** Whether the app may use a channel's SDK: the SDK is packaged and the app declares its key. */
    public static boolean hasPermission(Context context, int channelId) {
        // isSupported runs first, so the manifest is read only for channels whose SDK class is
        // present.
        return isSupported(context, channelId) && getAppKey(context, channelId) != null;
    }

    /**
     * Whether a login channel can be used: ChannelConfig.getChannel keeps that in the config's
     * isNew slot (not marked, and its SDK packaged), as the login page's buttons read it.
     */
    public static boolean isChannelEnabled(Context context, int channelId) {
        return ChannelConfig.getChannel(context, channelId).isNew;
    }

    /** The settings a channel's SDK signs in with: the key the app declares and its redirect page (MPAY_SDK_REDIRECT_<channel>). */
    public static com.netease.mpay.auth.AuthConfig getConfig(Context context, int channelId) {
        // The manifest is read twice, once inside getAppKey and once here for the redirect, and
        // each read falls back to null on its own.
        Object key = getAppKey(context, channelId);
        String redirect = null;
        try {
            android.os.Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            // getString gives null for a missing entry or for one not stored as a string, so
            // redirect can be null while the key is set.
            redirect = metaData == null ? null : metaData.getString("MPAY_SDK_REDIRECT_" + channelId);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // no settings
        }
        return new com.netease.mpay.auth.AuthConfig(key == null ? null : String.valueOf(key), redirect);
    }

    /** Whether an input bar must keep clear of a notch: landscape on a screen with one. */
    public static boolean needsNotchInset(Context context) {
        // Any helper other than a NoNotchHelper counts as a notch; in portrait the result is false
        // whatever the helper is.
        return WidgetUtils.isLandscape(context) && !(NotchHelper.getInstance(context) instanceof NoNotchHelper);
    }

    /** Whether the game shows the user protocol with its own screen (it registered one). */
    public static boolean isNativeProtocolEnabled() {
        return MpayConfig.getUserProtocolCallback() != null;
    }

    /** Whether the Alipay SDK (alipay and huabei pay) is packaged with the app. */
    public static boolean isAlipayInstalled() {
        return isClassPresent("com.alipay.sdk.app.PayTask");
    }

    /** Whether the epay SDK that bank card pay runs on is packaged with the app. */
    public static boolean isBankCardInstalled() {
        return isClassPresent("com.netease.epay.sdk.core.EpayHelper");
    }

    /** Whether the aggregate pay SDK that UnionPay (yunshanfu) runs on is packaged with the app. */
    public static boolean isYunShanFuInstalled() {
        return isClassPresent("com.netease.nepaggregate.sdk.open.NEPAggregatePay");
    }

    /**
     * Unlike isSupported, this takes no context and always uses the SDK's own class loader; link
     * failures also count as absent.
     */
    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className, false, ActivityUtil.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * Whether a configuration change has brought the activity to the orientation the game's config
     * asks for (3 landscape, 1 portrait, any other: every orientation), so its page is built again.
     */
    public static boolean isConfigChanged(android.app.Activity activity, MpayConfig config) {
        int current = activity.getResources().getConfiguration().orientation;
        int wanted = config == null ? 0 : config.mScreenOrientation;
        // Worked cases: wanted 3 gives true in LANDSCAPE and false in PORTRAIT; wanted 1 gives
        // true in PORTRAIT and false in LANDSCAPE; wanted 0, which a null config also yields,
        // gives true in every orientation.
        return wanted == 3 ? current == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                : wanted != 1 || current == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Whether a page can be shown on the activity now: it is alive, has window focus, and already
     * stands in the orientation the game's config asks for (3 landscape, 1 portrait).
     */
    public static boolean isActivityReady(android.app.Activity activity, MpayConfig config) {
        // A null, finishing or unfocused activity is refused before its configuration is read,
        // whatever the orientation.
        if (activity == null || activity.isFinishing() || !activity.hasWindowFocus()) {
            return false;
        }
        int current = activity.getResources().getConfiguration().orientation;
        int wanted = config == null ? 0 : config.mScreenOrientation;
        if (wanted == 3) {
            return current == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        }
        if (wanted == 1) {
            return current == android.content.res.Configuration.ORIENTATION_PORTRAIT;
        }
        // Any value other than 3 or 1, including a null config, means any current orientation will
        // do.
        return true;
    }
}
