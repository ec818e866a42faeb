/*
 * Computes an identifier for the installed APK from the SHA1-Digest-Manifest line of its
 * META-INF/CERT.SF signature file. The value is cached in three layers: a static field,
 * SharedPreferences, and a fresh read of the APK. The stored value is reused only while the
 * package's lastUpdateTime matches the time recorded beside it, so an app update forces a rescan.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.xlog.XLogFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    /**
     * Process-wide cache in which an empty string means not yet computed, so an empty result is
     * recomputed on every call.
     */
    public static String channel = "";

    public static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        SharedPreferences prefs = context.getSharedPreferences("ncg_channel", Context.MODE_PRIVATE);
        String pkgName = context.getPackageName();
        boolean needReload = false;
        // Defaults to zero on first run, so any nonzero update time triggers a reload.
        long lastUpdateTime = prefs.getLong("package_last_update_time", 0);
        try {
            long validationTime = context.getPackageManager().getPackageInfo(pkgName, 0).lastUpdateTime;
            if (lastUpdateTime != validationTime) {
                lastUpdateTime = validationTime;
                needReload = true;
                // Saved before the scan, but a later call whose time matches still rescans if the
                // cached hash is empty.
                prefs.edit().putLong("package_last_update_time", lastUpdateTime).apply();
            }
        } catch (Exception ignored) {
        }
        // If the update time could not be read, needReload stays false and the cached hash is used
        // when it is non-empty.
        if (!needReload) {
            channel = prefs.getString("package_cache_hash", "");
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        }

        ApplicationInfo ai = null;
        try {
            // If the lookup throws, ai stays null and the result stays empty.
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 8192);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The manifest digest from the APK signature file serves as the package hash.
        String res = "";
        if (ai != null) {
            File codePath = new File(ai.sourceDir);
            ZipFile zipFile = null;
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                zipFile = new ZipFile(codePath);
                Enumeration<?> entries = zipFile.entries();
                // Labelled so that the first digest line found ends both the line loop and the
                // entry loop.
                searchEntries:
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String name = entry.getName();
                    // startsWith matches any entry whose name begins with this path, and the first
                    // matching entry that holds the digest line wins.
                    if (name.startsWith("META-INF/CERT.SF")) {
                        inputStream = zipFile.getInputStream(entry);
                        inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            if (line.startsWith("SHA1-Digest-Manifest:")) {
                                // Only the prefix is removed, so a space after the colon stays in
                                // the value: 'SHA1-Digest-Manifest: abc' yields ' abc'.
                                res = line.replace("SHA1-Digest-Manifest:", "");
                                break searchEntries;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                XLogFileUtil.logThrowable(e);
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException ignored) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // The result replaces both caches, whether or not it is empty.
        channel = res;
        prefs.edit().putString("package_cache_hash", channel).apply();
        return channel;
    }
}
