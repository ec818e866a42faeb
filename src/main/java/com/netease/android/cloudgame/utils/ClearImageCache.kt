/*
 * Empties the image_cache folder in the app's external cache directory, logging instead of
 * throwing on failure.
 */
package com.netease.android.cloudgame.utils

import com.netease.android.zennorio.application.CGApp
import app.xlog.XLogFileUtil
import java.io.File

/**
 * 清除图片缓存
 */
fun clearImageCache() {
    val cacheDir = File(CGApp.getApplication().externalCacheDir, "image_cache")
    // A plain file with that name is removed first, so the next check skips it.
    if (cacheDir.exists() && cacheDir.isFile) {
        cacheDir.delete()
    }
    if (cacheDir.exists()) {
        try {
            cacheDir.listFiles()?.forEach { file ->
                file.delete()
            }
        } catch (e: Exception) {
            XLogFileUtil.logError("StorageUtil", "clear cache error, $e")
        }
    }
}
