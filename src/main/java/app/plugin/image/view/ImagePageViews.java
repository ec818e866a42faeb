package app.plugin.image.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Holds the views of one preview page; the root view argument is not stored.
 */
public final class ImagePageViews {
    public final ImageView imageView;
    public final ProgressBar progressBar;
    /**
     * Used alongside imageView, which is kept for plain display.
     */
    public final SubsamplingScaleImageView scaleImageView;

    public ImagePageViews(View view, ImageView imageView, SubsamplingScaleImageView scaleImageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.scaleImageView = scaleImageView;
        this.progressBar = progressBar;
    }
}
