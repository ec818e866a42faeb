/*
 * Handles the asynchronous result of listing image buckets for the gallery. It logs the list,
 * prepends an extra bucket that carries the total count, and posts the new list to the main thread
 * so the bucket spinner is refilled there. A null result is only logged.
 */
package app.plugin.image.gallery;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.plugin.export.data.ImageBucket;
import com.netease.android.cloudgame.plugin.image.R;
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;

import app.async.ResultCallback2;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import java.util.ArrayList;
import java.util.List;

public final class BucketListCallback implements ResultCallback2 {
    public final ImageGalleryActivity activity;

    public BucketListCallback(ImageGalleryActivity imageGalleryActivity) {
        this.activity = imageGalleryActivity;
    }

    @Override
    public void onResult(Object o) {
        List<ImageBucket> list = (List<ImageBucket>) o;
        XLogFileUtil.logInfo(this.activity.logTag, "image bucket list: " + list);
        if (list != null) {
            // Copies the list so that prepending the total bucket leaves the caller's list
            // unchanged.
            List<ImageBucket> arrayList = new ArrayList<>(list);
            // an extra "all images" bucket holding the total count goes first
            ImageBucket totalBucket = new ImageBucket("", ViewUtils.getStringRes(R.string.image_bucket_all_images));
            // Sums the counts of the real buckets; for buckets holding 3 and 5 images, the total
            // bucket gets 8.
            for (ImageBucket next : list) {
                totalBucket.count += next.count;
            }
            arrayList.add(0, totalBucket);
            // Posted to the main handler because the spinner update touches views.
            CGApp.getMainHandler().post(new BucketSpinnerUpdater(this, (ArrayList) arrayList));
        }
    }
}
