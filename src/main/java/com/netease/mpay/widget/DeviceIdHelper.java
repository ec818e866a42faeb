/*
 * Derives a device identifier. It reads a primary id and falls back to a second id when the first
 * is empty or equals one fixed constant. It then hashes that id joined with the device model and
 * returns the digest in hex, or an empty string when no id is found or hashing fails.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import common.util.text.path.KeyIndexer;

import java.math.BigInteger;
import java.security.MessageDigest;

public class DeviceIdHelper {
    public String getDeviceId(Context context) {
        String oaid = ConfigStore.readPrimaryId(context);
        if (TextUtils.isEmpty(oaid) || "9774d56d682e549c".equalsIgnoreCase(oaid)) {
            oaid = ConfigStore.readFallbackId(context);
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = "";
        }
        if (TextUtils.isEmpty(oaid)) {
            return "";
        } else {
            String rawStr = KeyIndexer.join(oaid, Build.MODEL);
            String sha = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(rawStr.getBytes("UTF-8"));
                byte[] messageDigest = digest.digest();
                // Signum 1 keeps the digest non-negative. toString(16) drops leading zeros, so the
                // hex can be shorter than twice the digest length.
                BigInteger bigInt = new BigInteger(1, messageDigest);
                sha = bigInt.toString(16);
            } catch (Exception e) {
            }
            if (sha == null) {
                sha = "";
            }
            return sha;
        }
    }
}
