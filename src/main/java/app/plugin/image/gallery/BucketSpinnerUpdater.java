/*
 * Runs on the main thread to fill the gallery's bucket spinner from a bucket list and connect its
 * selection to the activity. It builds one spanned label per bucket in list order, shows them
 * through an ArrayAdapter with the bucket item layout, then installs a listener that maps the
 * selected position back into the same list to pick the bucket id. If the activity has no spinner,
 * nothing changes.
 */
package app.plugin.image.gallery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.netease.android.cloudgame.plugin.export.data.ImageBucket;
import com.netease.android.cloudgame.plugin.image.R;
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;

import app.webrtc.camera.ViewUtils;

import java.util.ArrayList;

public final class BucketSpinnerUpdater implements Runnable {
    /**
     * Spinner positions match indices in this list because the labels are built from it in the
     * same order.
     */
    public final ArrayList buckets;
    public final BucketListCallback owner;

    public BucketSpinnerUpdater(BucketListCallback bucketListCallback, ArrayList arrayList) {
        this.owner = bucketListCallback;
        this.buckets = arrayList;
    }

    @Override
    public final void run() {
        Spinner spinner = this.owner.activity.bucketSpinner;
        if (spinner != null) {
            ImageGalleryActivity imageGalleryActivity = this.owner.activity;
            int layoutResId = R.layout.image_bucket_spinner_item;
            int viewId = R.id.bucket_name;
            Iterable arrayList = this.buckets;
            // Sizes the label list from the bucket count, or 10 when the size can't be read from
            // the iterable.
            ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (ImageBucket bucket : (Iterable<ImageBucket>) arrayList) {
                arrayList2.add(ViewUtils.toSpanned(bucket.bucketName));
            }
            spinner.setAdapter(new ArrayAdapter(imageGalleryActivity, layoutResId, viewId, arrayList2));
        }
        Spinner spinner2 = this.owner.activity.bucketSpinner;
        if (spinner2 != null) {
            AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position 0 is the total bucket that BucketListCallback prepends, so choosing
                    // it selects that bucket's id.
                    ImageGalleryActivity.selectBucket(owner.activity, ((ImageBucket) buckets.get(position)).bucketId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            };
            spinner2.setOnItemSelectedListener(listener);
        }
    }
}
