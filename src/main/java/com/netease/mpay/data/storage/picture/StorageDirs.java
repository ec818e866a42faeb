/*
 * Builds store paths as strings: dirPath picks the base folder and adds the mpay folder and each
 * sub-folder, and filePath appends the file name to that.
 */
package com.netease.mpay.data.storage.picture;

import android.content.Context;
import android.os.Environment;

/**
 * Where the account SDK's store files live: under the app's files directory, or on external
 * storage for files shared between installs, in an "mpay" folder and then the given sub-folders.
 */
public final class StorageDirs {
    private StorageDirs() {
    }

    /** The folder, ending with "/"; a null path means the base folder itself. */
    public static String dirPath(Context context, String[] path, boolean externalStorage) {
        String base = externalStorage
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : context.getFilesDir().getAbsolutePath();
        // For example, base "/data/files" with path {"a", "b"} gives "/data/files/mpay/a/b/". The
        // parts are joined exactly as given, and nothing is created on disk.
        StringBuilder dir = new StringBuilder(base).append("/mpay/");
        if (path != null) {
            for (String part : path) {
                dir.append(part).append('/');
            }
        }
        return dir.toString();
    }

    public static String filePath(Context context, String[] path, String fileName, boolean externalStorage) {
        return dirPath(context, path, externalStorage) + fileName;
    }
}
