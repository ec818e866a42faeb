/*
 * Gives a RoundCornerImageView a rounded-rectangle outline from its bounds and cornerRadius. Both
 * are read on every getOutline call, so changed values apply once the outline is recomputed.
 */
package app.ui.decor;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.netease.android.zennorio.commonui.view.RoundCornerImageView;

public final class RoundCornerImageViewOutline extends ViewOutlineProvider {

    public RoundCornerImageViewOutline(RoundCornerImageView view) {
        this.imageView = view;
    }

    public final RoundCornerImageView imageView;

    public void getOutline(View view, Outline outline) {
        // Until the image view has bounds, the outline is left unset.
        if (this.imageView.bounds != null && outline != null) {
            outline.setRoundRect(this.imageView.bounds, this.imageView.cornerRadius);
        }

    }
}
