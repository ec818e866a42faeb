/*
 * Image picker screen. onCreate sets up a four-column grid and loads the bucket list off the main
 * thread; selectBucket then loads one bucket's images through ImageListTask, whose callback fills
 * the grid. A tapped thumbnail must pass the size check, then either goes to ImagePreviewActivity
 * and comes back through onActivityResult, or is returned at once; both paths end in selectImage,
 * which sets the result and closes.
 */
package com.netease.android.cloudgame.plugin.image.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.image.R;
import com.netease.android.cloudgame.plugin.image.viewer.ImagePreviewActivity;

import java.io.File;

import app.async.AsyncTaskExecutor;
import app.plugin.image.gallery.BucketListCallback;
import app.plugin.image.gallery.BucketListTask;
import app.plugin.image.gallery.ImageListCallback;
import app.plugin.image.gallery.ImageListTask;
import app.plugin.image.gallery.ThumbnailAdapter;
import app.plugin.image.view.GalleryRecyclerViews;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

/**
 * The image picker that ViewImageService opens: a bucket spinner over a grid of thumbnails. A picked
 * image goes back to the caller as "SELECTED_IMAGE_ITEM"; with the "GO_TO_PREVIEW" extra it is
 * shown in ImagePreviewActivity first. "IMAGE_LIMIT_SIZE_MB" (0 = no limit) refuses larger files.
 */
@Route(path = "/image/ImageGalleryActivity")
public class ImageGalleryActivity extends AppCompatActivity implements ThumbnailAdapter.OnItemClickListener {
    /**
     * Used for both the adapter and the GridLayoutManager, so the span count and the adapter's
     * column count match.
     */
    public static final int COLUMN_COUNT = 4;
    public static final int REQUEST_PREVIEW = 1;

    public final String logTag = "ImageGalleryActivity";
    public Spinner bucketSpinner;
    public ThumbnailAdapter thumbnailAdapter;
    public GalleryRecyclerViews views;

    /** Loads the images of one bucket (null or empty: all buckets) into the grid. */
    public static void selectBucket(ImageGalleryActivity activity, String bucketId) {
        XLogFileUtil.logInfo(activity.logTag, "select bucket " + bucketId);
        AsyncTaskExecutor.runAsync(new ImageListTask(activity, bucketId), new ImageListCallback(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery_activity);
        bucketSpinner = findViewById(R.id.gallery_select_spinner);
        views = new GalleryRecyclerViews((FrameLayout) findViewById(R.id.gallery_container),
                (RecyclerView) findViewById(R.id.gallery_grid_view));
        thumbnailAdapter = new ThumbnailAdapter(COLUMN_COUNT);
        // The listener is set before the adapter is attached, so the first taps already reach
        // onItemClick.
        thumbnailAdapter.setListener(this);
        views.recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
        views.recyclerView.setAdapter(thumbnailAdapter);
        // The bucket list fills the spinner; its first entry ("all images") then loads the grid.
        AsyncTaskExecutor.runAsync(new BucketListTask(this), new BucketListCallback(this));
    }

    @Override
    public void onItemClick(ImageInfo imageInfo) {
        int limitMb = getIntent().getIntExtra("IMAGE_LIMIT_SIZE_MB", 0);
        // The limit becomes bytes in long arithmetic, so a large limit can't overflow int: 5 gives
        // 5 × 1024 × 1024 = 5,242,880 bytes. A null path skips the check, and File.length() is 0
        // for a missing file, so that passes too.
        if (limitMb > 0 && imageInfo.path != null && new File(imageInfo.path).length() > limitMb * 1024L * 1024L) {
            ToastUtils.showToast(R.string.common_upload_image_size_limit);
            return;
        }
        if (getIntent().getBooleanExtra("GO_TO_PREVIEW", false)) {
            Intent intent = new Intent(this, ImagePreviewActivity.class).putExtra("PREVIEW_IMAGE_ITEM", imageInfo);
            // The preview returns the image under the same "PREVIEW_IMAGE_ITEM" key that
            // onActivityResult reads.
            startActivityForResult(intent, REQUEST_PREVIEW);
            return;
        }
        selectImage(imageInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the preview with back gives no RESULT_OK, so the picker stays open for another
        // pick.
        if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK && data != null) {
            ImageInfo imageInfo = data.getParcelableExtra("PREVIEW_IMAGE_ITEM");
            if (imageInfo != null) {
                selectImage(imageInfo);
            }
        }
    }

    private void selectImage(ImageInfo imageInfo) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("SELECTED_IMAGE_ITEM", imageInfo));
        finish();
    }
}
