/*
 * Builds per-user directory paths under the app's external cache directory and creates them on
 * request.
 */
package app.utils;

import android.text.TextUtils;

import com.netease.android.zennorio.application.CGApp;

import java.io.File;

public final class StorageDirs {
    public final static StorageDirs instance;

    static {
        instance = new StorageDirs();
    }

    public final String getCacheDirPath() {
        File cacheDir = CGApp.getApplication().getExternalCacheDir();
        return cacheDir != null ? cacheDir.getAbsolutePath() : null;
    }

    public final File getUserDir(String userId, boolean createIfNotExists) {
        if (TextUtils.isEmpty(userId)) {
            // A null or empty id throws AssertionError instead of returning null.
            throw new AssertionError("UserId is null or empty!");
        }

        // The cache path is null when external storage is unavailable, and then no user directory
        // is returned.
        if (TextUtils.isEmpty(getCacheDirPath())) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getCacheDirPath());
        sb.append("/");
        sb.append(userId);
        sb.append("/");
        File file = new File(sb.toString());
        if (createIfNotExists && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public final File getLogDir(boolean createIfNotExists) {
        // Uses the fixed id 'lg', giving <cache>/lg/log. When getUserDir returns null, File treats
        // the null parent as absent and yields the relative path 'log'.
        File file = new File(getUserDir("lg", false), "log");
        if (createIfNotExists && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
