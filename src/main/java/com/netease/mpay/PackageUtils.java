/*
 * Static helpers for package queries. Each install check looks up a fixed package name through
 * PackageManager and counts any exception as not installed, except isMoAppInstalled, which asks
 * the MConfigure library. canResolveAuthLogin tests whether some activity handles a custom-scheme
 * VIEW intent. getSignatures reads signing certificates in an API-level-specific way,
 * getSignatureHashes turns each one into an MD5 hex string, and checkSignature compares those
 * hashes against an expected value.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.mostone.open.sdk.MConfigure;
import com.netease.mpay.widget.ByteEncoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    public static boolean isYixinInstalled(Context context) {
        return isPackageInstalled(context, "im.yixin");
    }

    public static boolean isMoAppInstalled() {
        boolean result = false;
        // Throwable is caught so that a failure inside the library call, including a missing
        // class, yields false.
        try {
            result = MConfigure.isMOAppInstalled();
        } catch (Throwable ex) {
            Logger.error(ex);
        }
        return result;
    }

    public static boolean isWeixinInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq") || isPackageInstalled(context, "com.tencent.qqlite");
    }

    public static boolean isNeteaseGlInstalled(Context context) {
        return isPackageInstalled(context, "com.netease.gl");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            // Flags 0 fetch only basic info; success alone proves the package is visible, and
            // NameNotFoundException or any other throwable gives false.
            context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    public static boolean canResolveAuthLogin(Context context) {
        Uri uri = new Uri.Builder()
                .scheme("neteaseglauthlogin")
                .authority("applinks")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    // 获取APP签名
    public static List<String> getSignatureHashes(Context context, String packageName) {
        // A blank name or no signatures gives an empty list, never null; hashes that come back
        // empty are skipped.
        List<String> signatureHashes = new ArrayList<>();
        if (!isBlank(packageName)) {
            Signature[] signatures = getSignatures(context, packageName);
            if (signatures != null && signatures.length > 0) {
                for (Signature s : signatures) {
                    byte[] data = digest(s.toByteArray(), "MD5");
                    String hash = ByteEncoder.toHex(data);
                    if (!TextUtils.isEmpty(hash)) {
                        signatureHashes.add(hash);
                    }
                }
            }
        }
        return signatureHashes;
    }

    public static boolean checkSignature(Context context, String packageName, String expect) {
        // An empty expected value is rejected at once, so it can never match an empty hash list.
        if (TextUtils.isEmpty(expect)) {
            return false;
        }
        List<String> actuals = PackageUtils.getSignatureHashes(context, packageName);
        for (String s : actuals) {
            // The comparison ignores case, so an upper-case hex fingerprint still matches the
            // lower- or upper-case output of toHex.
            if (expect.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for null, for empty, and for strings made only of whitespace; for example "  " is blank
     * but " a" is not.
     */
    public static boolean isBlank(String str) {
        int strLen;
        if (str != null && (strLen = str.length()) != 0) {
            for (int i = 0; i < strLen; ++i) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }

        }
        return true;
    }

    public static byte[] digest(byte[] input, String algorithm) {
        // Returns null for null or empty input and for an unknown algorithm name; otherwise it
        // returns the digest bytes, 16 for MD5.
        if (input != null && input.length > 0) {
            try {
                MessageDigest m = MessageDigest.getInstance(algorithm);
                m.update(input);
                return m.digest();
            } catch (NoSuchAlgorithmException e) {
                Logger.error(e);
            }
        }
        return null;
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        if (isBlank(packageName)) {
            return null;
        }
        PackageInfo packageInfo;
        try {
            PackageManager pm = context.getPackageManager();
            // From API 28, signing info replaces the older signatures field. With multiple signers
            // the APK content signers are returned; otherwise the certificate history, which
            // includes rotated keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (packageInfo == null) {
                    return null;
                }
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo.hasMultipleSigners()) {
                    return signingInfo.getApkContentsSigners();
                } else {
                    return signingInfo.getSigningCertificateHistory();
                }
            } else {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo == null) {
                    return null;
                }

                return packageInfo.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        }
        return null;
    }
}
