/*
 * Reports whether external storage is mounted for reading and writing, checking the current state
 * on every call.
 */
package com.netease.mpay.data.storage.picture;

import android.os.Environment;

/** Whether shared (external) storage can be used now. */
public final class ExternalStorage {
    private ExternalStorage() {
    }

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
