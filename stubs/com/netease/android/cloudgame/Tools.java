package com.netease.android.cloudgame;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the app's native "tools" library (app.utils.NativeTools), which can't be had. It
 * recovers nothing: encode and decode pass text through unchanged, init keeps the key, and hash
 * gives the SHA-256 hex of the salt joined to the kept key.
 */
public final class Tools {
    private static volatile String key = "";

    public static void init(String str) {
        key = str == null ? "" : str;
    }

    public static String encode(String str) {
        return str;
    }

    public static String decode(String str) {
        return str;
    }

    public static String hash(Object obj, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest((String.valueOf(salt) + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
