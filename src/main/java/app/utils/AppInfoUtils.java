/*
 * Static helpers that read version data from CGApp's app config, manifest meta-data and the
 * package manager, and check the device's video decoders. Package-manager failures are caught and
 * turned into false or an empty string instead of being thrown. The only shared state is the
 * lazily built versionLabel.
 */
package app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import com.netease.android.zennorio.application.CGApp;

import app.xlog.XLogFileUtil;

public class AppInfoUtils {
    /**
     * Cached result of getVersionLabel; null until the first call.
     */
    public static String versionLabel;

    public static int getVersionCode() {
        return CGApp.getAppConfig().versionCode;
    }

    public static String getVersionName() {
        return CGApp.getAppConfig().versionName;
    }

    public static boolean isWeChatInstalled() {
        Context context = CGApp.getApplication();
        boolean installed = false;

        try {
            // getPackageInfo throws when the package is absent, so only a found package reaches
            // the next line.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            installed = true;
        }
        catch (Exception e) {
        }
        return installed;
    }

    public static String ellipsize(String str, int maxLength) {
        // Longer strings are cut to maxLength chars plus "...", so "abcdef" with 3 gives "abc...";
        // a null str throws NullPointerException.
        if (str.length() <= 1 || str.length() <= maxLength) {
            return str;
        }
        return str.substring(0, maxLength) + "...";
    }

    public static String getVersionLabel(Context context) {
        if (versionLabel == null) {
            // For example, name "1.2.3" and code 45 give "1.2.3(45)".
            versionLabel = getVersionName() + "(" + getVersionCode() + ")";
        }
        return versionLabel;
    }


    public static String getChannel(Context context) {
        try {
           ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
           if (appInfo != null && appInfo.metaData != null) {
               // A missing key, missing meta-data or any thrown error all end in the empty string
               // below.
               String channel = appInfo.metaData.getString("NCG_CHANNEL");
               if (channel != null) return channel;
           }
        } catch (Throwable e) {
            XLogFileUtil.logThrowable(e); //if it's failed; channel will be ""
        }

        return "";
    }

    public static String getBaseVersionName(Context context) {
        String versionName = AppInfoUtils.getVersionName();
        try {
            if (versionName != null) {
                // Keeps what comes before the first '@', so "3.4.0@beta" becomes "3.4.0"; names
                // without '@' pass through.
                int index = versionName.indexOf('@');
                if (index != -1) {
                    versionName = versionName.substring(0, index);
                }
                return versionName;
            }
            else {
                return "";
            }
        } catch (Throwable e) {
            // fall back to an empty name
        }
        return "";
    }

    public static boolean supportsHd60Decoding() {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if(TextUtils.isEmpty(type)) {
                    continue;
                }
                else if(type.contains("avc")
                        || type.contains("hevc")) {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
                    if (capabilities != null && capabilities.getVideoCapabilities() != null) {
                        // One AVC or HEVC decoder that fails 1280x736 at 60 fps is enough to
                        // answer false. Types such as "video/avc" match by substring, and true
                        // comes back when none fail or none exist.
                        if(!capabilities.getVideoCapabilities().areSizeAndRateSupported(1280, 736, 60)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }


}
