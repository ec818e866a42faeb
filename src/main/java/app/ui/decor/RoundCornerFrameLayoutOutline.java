/*
 * Gives a RoundCornerFrameLayout a rounded-rectangle outline from its bounds and cornerRadius.
 * Both are read on every getOutline call, so changed values apply once the outline is recomputed.
 */
package app.ui.decor;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.netease.android.zennorio.commonui.view.RoundCornerFrameLayout;

public final class RoundCornerFrameLayoutOutline extends ViewOutlineProvider {

    public final RoundCornerFrameLayout layout;

    public RoundCornerFrameLayoutOutline(RoundCornerFrameLayout layout) {
        this.layout = layout;
    }

    public void getOutline(View view, Outline outline) {
        // Until the layout has bounds, the outline is left unset.
        if (this.layout.bounds != null && outline != null) {
            outline.setRoundRect(this.layout.bounds, this.layout.cornerRadius);
        }
    }

}
