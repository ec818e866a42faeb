/*
 * Wraps the image plugin's bucket query as a Callable so an executor can run it and return the
 * gallery's bucket list.
 */
package app.plugin.image.gallery

import e.a.a.a.plugin.ServiceRegistry
import app.plugin.image.ImageModule
import com.netease.android.cloudgame.plugin.export.data.ImageBucket
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity
import java.util.concurrent.Callable

class BucketListTask(private val activity: ImageGalleryActivity) : Callable<List<ImageBucket>?> {

    /**
     * The cast throws if the "image" plugin is not an ImageModule. A null imageService gives null
     * instead of a list. All MIME types are requested.
     */
    override fun call(): List<ImageBucket>? {
        return (ServiceRegistry.getPlugin("image") as ImageModule).imageService
            ?.getImageBuckets(activity, IViewImageService.allMimeTypes)
    }
}
