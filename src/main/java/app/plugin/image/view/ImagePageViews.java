/*
 * Groups the views of one image page: a plain preview image, a subsampling scale image view and a
 * progress bar.
 */
package app.plugin.image.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class ImagePageViews {
    public final ImageView imagePreview;
    public final ProgressBar progressBar;
    /**
     * Used alongside imagePreview, which is kept for plain display.
     */
    public final SubsamplingScaleImageView imageView;

    /**
     * The root view argument is accepted but not stored; only the three child views are kept.
     */
    public ImagePageViews(View view, ImageView imageView, SubsamplingScaleImageView scaleImageView, ProgressBar progressBar) {
        this.imagePreview = imageView;
        this.imageView = scaleImageView;
        this.progressBar = progressBar;
    }
}
