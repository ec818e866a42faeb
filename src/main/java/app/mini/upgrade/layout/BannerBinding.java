/*
 * Keeps the banner layout's root, image and message text; the two FrameLayout constructor
 * arguments are accepted but not stored, so callers cannot reach them here.
 */
package app.mini.upgrade.layout;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class BannerBinding {
    public final ConstraintLayout rootView;
    public final ImageView imageView;
    public final TextView messageText;

    public BannerBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, ImageView imageView, TextView messageText, FrameLayout imageContainer) {
        this.rootView = constraintLayout;
        this.imageView = imageView;
        this.messageText = messageText;
    }
}
