/*
 * Static forwarders to the Tools methods; the static block loads the "tools" native library when
 * the class is first used, before any call can reach Tools.
 */
package app.utils;

import com.netease.android.cloudgame.Tools;

public final class NativeTools {

    static {
        System.loadLibrary("tools");
    }

    public static String hash(Object obj, String salt) {
        return Tools.hash(obj, salt);
    }

    public static String encode(String str) {
        return Tools.encode(str);
    }

    public static String decode(String str) {
        return Tools.decode(str);
    }

    public static void init(String str) {
        Tools.init(str);
    }
}
