/*
 * Receives the loaded list of image infos for the gallery, replaces the thumbnail adapter's items
 * with it, and refreshes the whole list. The result is always logged first. A null list or a
 * missing adapter leaves the display unchanged.
 */
package app.plugin.image.gallery;

import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;

import app.async.ResultCallback2;
import app.xlog.XLogFileUtil;

import java.util.List;

public final class ImageListCallback implements ResultCallback2 {
    public final ImageGalleryActivity activity;

    public ImageListCallback(ImageGalleryActivity imageGalleryActivity) {
        this.activity = imageGalleryActivity;
    }

    @Override
    public void onResult(Object o) {
        List imageInfos = (List) o;
        XLogFileUtil.logInfo(this.activity.logTag, "image info list: " + imageInfos);
        if (imageInfos != null) {
            ThumbnailAdapter adapter = this.activity.thumbnailAdapter;
            if (adapter != null) {
                // Clears before adding so entries from a previously shown bucket don't remain; the
                // whole content changes, so a full data-set notification follows.
                adapter.items.clear();
                adapter.items.addAll(imageInfos);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
