/*
 * Process-wide settings of the account SDK, kept in static fields with no locking or volatile. The
 * host's configuration writes them, and requests, pages and stores read them directly. environment
 * and ipStackType are private and are reached only through accessors.
 */
package com.netease.mpay;

import com.netease.mpay.widget.PermissionUtils;

import java.util.ArrayList;

/**
 * The account SDK's process-wide settings, set by the host's configuration and read by the
 * requests, pages and stores. reset() brings them back to their start values.
 */
public final class AppConfig {
    /** Host of the current service URL (ServerUrls.changeServerUrl). */
    public static String serverHost = null;
    public static boolean sandbox = false;
    public static boolean logEnabled = false;
    public static boolean debugMode = false;
    public static boolean secureMode = false;
    public static String userId = null;
    public static boolean isDefaultSkin = true;
    public static String skinName = "default";
    /** 2: the web login/pay mode, where the welcome window is not shown. */
    public static int sdkMode = 0;
    public static boolean jsonQrEnabled = false;
    public static float soundVolume = 1.0f;
    public static boolean isTv = false;
    public static Boolean tvMode = Boolean.FALSE;
    public static int modeFlag = 0;
    public static String mcountAppKey = null;
    public static String appChannel = null;
    /** The pages' language, when the host chose one (LocaleConfig). */
    public static LocaleConfig localeConfig = null;
    /** The permissions every login asks for; ApiManager.mergePermissions adds a call's extras. */
    public static ArrayList<PermissionUtils.PermissionItem> defaultPermissions = new ArrayList<>();
    /** A phone-number prefetch result kept for the session, reported when a live prefetch gives none. */
    public static com.netease.mpay.login2.PrefetchTask.PrefetchData cachedPrefetchData = null;

    /** 0 the release servers, 1 the test servers. */
    private static int environment = 0;
    /** 1 selects the IPv6 hosts; any other value the default ones. */
    private static int ipStackType = 0;

    /**
     * The private constructor keeps this a holder of statics that is never instantiated.
     */
    private AppConfig() {
    }

    public static int getEnvironment() {
        return environment;
    }

    /**
     * Any int is accepted; the field comment describes only 0 and 1, and the value stays until
     * reset().
     */
    public static void setEnvironment(int env) {
        environment = env;
    }

    public static int getIpStackType() {
        return ipStackType;
    }

    /**
     * localeConfig, defaultPermissions and loginListener are not touched here, so the host's
     * language, default permissions and login listener survive a reset; every other field,
     * including the cached prefetch result, returns to the value it starts with.
     */
    public static void reset() {
        serverHost = null;
        sandbox = false;
        logEnabled = false;
        debugMode = false;
        secureMode = false;
        userId = null;
        isDefaultSkin = true;
        skinName = "default";
        sdkMode = 0;
        jsonQrEnabled = false;
        soundVolume = 1.0f;
        isTv = false;
        tvMode = Boolean.FALSE;
        modeFlag = 0;
        mcountAppKey = null;
        appChannel = null;
        cachedPrefetchData = null;
        environment = 0;
        ipStackType = 0;
    }

    /** Told when credentials come back from another app's sign-in; null when nobody listens. */
    public static LoginListener loginListener;
}
