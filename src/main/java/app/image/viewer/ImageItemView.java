/*
 * Displays one image page: a Glide thumbnail preview from the ImageInfo attached as a view tag,
 * then the full image in a zoomable SubsamplingScaleImageView. On attach, a local file at the
 * resolved path is shown at once; otherwise the image is downloaded to savePath, and
 * ImageDownloadCallback calls loadImageFile when it arrives. The preview stays until the full
 * image reports ready, and any download is cancelled and released on detach. Canvas bitmap limits
 * recorded while drawing are shared by every instance to cap tile size.
 */
package app.image.viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.zennorio.plugin.image.R;

import app.imageloader.GlideImageLoader;
import app.imageloader.ImageLoaderHolder;
import app.imageloader.ImageRequest;
import app.http.cache.DefaultDownloadManager;
import app.http.cache.DownloadRequest;
import app.http.cache.Marker;
import app.plugin.image.view.ImagePageViews;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import java.io.File;

@SuppressLint("ClickableViewAccessibility")
public final class ImageItemView extends FrameLayout  {

  /**
   * Static, so shared by all pages; the value is 0 until the first dispatchDraw records the canvas
   * limit, and loadImageFile applies no tile cap while either value is 0.
   */
  public static int maxBitmapWidth = 0;
  public static int maxBitmapHeight = 0;

  public ImagePageViews viewBinding;

  public ImageInfo imageInfo;
  public Marker downloader;

  public final String tag = "ImageItemView";

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    maxBitmapWidth = canvas.getMaximumBitmapWidth();
    maxBitmapHeight = canvas.getMaximumBitmapHeight();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The ImageInfo must be stored under this tag key before attach; without it nothing loads.
    Object tag = getTag(R.id.image_viewer_img_info);
    if (tag != null) {
      ImageInfo info = (ImageInfo)tag;
      imageInfo = info;
      XLogFileUtil.logInfo(this.tag, "loadImage " + imageInfo);

      // thumb is used over thumbUrl; when both are empty no preview is requested.
      if (!TextUtils.isEmpty(info.thumb)) {
        ((GlideImageLoader) ImageLoaderHolder.loader).load(getContext(), viewBinding.imagePreview, new ImageRequest(info.thumb));
      } else if (!TextUtils.isEmpty(info.thumbUrl)) {
        ((GlideImageLoader) ImageLoaderHolder.loader).load(getContext(), viewBinding.imagePreview, new ImageRequest(info.thumbUrl));
      }

      File resource = new File(ViewUtils.resolvePath(info.path));
      // An existing local file skips the download; a directory at that path does not count.
      if (resource.exists() && resource.isFile()) {
        loadImageFile(resource);
      } else {
        // A download needs both a source URL and a target path; otherwise only the preview shows.
        if (!TextUtils.isEmpty(info.url) && !TextUtils.isEmpty(info.savePath)) {
          viewBinding.progressBar.setVisibility(View.VISIBLE);
          DefaultDownloadManager manager = new DefaultDownloadManager();
          downloader = manager;
          manager.enqueue(new DownloadRequest(info.url, info.savePath));
          ((DefaultDownloadManager) downloader).callback = new ImageDownloadCallback(this, info);
        }
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // A download still running when the page leaves the window is cancelled first, and the manager
    // is then released.
    if (downloader != null) {
      ((DefaultDownloadManager) downloader).cancel();
    }
    if (downloader != null) {
      ((DefaultDownloadManager) downloader).release();
    }
  }

  // Bits of flags mark omitted arguments; bit 4 falls back to the default style.
  public ImageItemView(Context context, AttributeSet attrs, int defStyle, int flags) {
    // attrs is always passed as null; when bit 4 is set, as in the adapter's flags 6 (6 & 4 = 4),
    // the style argument becomes 0.
    super(context, null, (flags & 4) != 0 ? 0 : defStyle);
    int attrsFlag = flags & 2;
    LayoutInflater.from(context).inflate(R.layout.image_viewer_image_item, this);
    // Holds the id of the view being looked up, for the error below.
    int missingId = R.id.image_preview;
    // The views are checked in order: preview, full image, progress bar; the first one missing is
    // named in the exception below.
    ImageView imagePreview = (ImageView) findViewById(missingId);
    if (imagePreview != null) {
      missingId = R.id.image_view;
      SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(missingId);
      if (imageView != null) {
        missingId = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) findViewById(missingId);
        if (progressBar != null) {
          ImagePageViews imagePageViews = new ImagePageViews(this, imagePreview, imageView, progressBar);
          viewBinding = imagePageViews;
          // Double-tap zoom takes 300 ms, and rotation is taken from the file's EXIF orientation.
          imagePageViews.imageView.setDoubleTapZoomDuration(300);
          SubsamplingScaleImageView view = imagePageViews.imageView;
          view.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
          return;
        }
      }
    }
    String resourceName = getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public final void setViewBinding(ImagePageViews viewBinding) {
    this.viewBinding = viewBinding;
  }

  public final void loadImageFile(final File resource) {
    viewBinding.imageView.setVisibility(View.VISIBLE);
    viewBinding.progressBar.setVisibility(View.GONE);

    // Tiles are limited to what the canvas can draw, once a draw has recorded that limit.
    if (maxBitmapWidth > 0 && maxBitmapHeight > 0) {
      viewBinding.imageView.setMaxTileSize(maxBitmapWidth, maxBitmapHeight);
    }

    viewBinding.imageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
      @Override
      public void onReady() {
        // The thumbnail is hidden only once the full image is ready, so the page is not blank
        // while the image decodes.
        getViewBinding().imagePreview.setVisibility(View.GONE);
      }
    });
    ImageSource resId = ImageSource.uri(Uri.fromFile(resource));
    viewBinding.imageView.setImage(resId);
  }

  public final ImagePageViews getViewBinding() {
    return viewBinding;
  }
}
