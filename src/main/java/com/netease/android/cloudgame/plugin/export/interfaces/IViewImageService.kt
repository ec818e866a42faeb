/*
 * Contract of the image plugin's service: openGallery starts the picker for a result, release is
 * the service's teardown call, and onRegistered has an empty default so implementations need not
 * override it.
 */
package com.netease.android.cloudgame.plugin.export.interfaces

import android.app.Activity
import android.content.Intent
import e.a.a.a.plugin.PluginBase

/**
 * The image plugin's service: opens the gallery picker (its result comes back to the activity under
 * requestCode) and lists the images on the device by mime type.
 */
interface IViewImageService : PluginBase.PluginService {
    fun openGallery(context: Activity, intent: Intent?, requestCode: Int)

    fun release()

    override fun onRegistered() {
    }

    /**
     * Image types the gallery can filter on; ALL matches every image type through a LIKE pattern.
     */
    enum class ImageMimeType(val mime: String?) {
        /**
         * In SQL LIKE, % matches any run of characters, so this matches every image/ subtype.
         */
        ALL("image/%"),
        JPEG("image/jpeg"),
        PNG("image/png"),
        GIF("image/gif"),
        WEBP("image/webp");
    }

    companion object {
        /** The gallery shows every image type. */
        @JvmField
        val allMimeTypes: Set<ImageMimeType> = setOf(ImageMimeType.ALL)
    }
}
