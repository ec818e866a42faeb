/*
 * Wraps the image plugin's per-bucket image query as a Callable, across all MIME types, so an
 * executor can run it.
 */
package app.plugin.image.gallery

import e.a.a.a.plugin.ServiceRegistry
import app.plugin.image.ImageModule
import com.netease.android.cloudgame.plugin.export.data.ImageInfo
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity
import java.util.concurrent.Callable

class ImageListTask(private val activity: ImageGalleryActivity, private val bucketId: String?): Callable<List<ImageInfo>?>{
    /**
     * bucketId is passed through unchanged, including null. The result is null when the plugin has
     * no imageService.
     */
    override fun call(): List<ImageInfo>? {
        return (ServiceRegistry.getPlugin("image") as ImageModule).imageService
            ?.getImages(activity, bucketId, IViewImageService.allMimeTypes)
    }
}
