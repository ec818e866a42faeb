/*
 * Gives a RoundCornerLinearLayout a rounded-rectangle outline from its bounds and cornerRadius.
 * Both are read on every getOutline call, so changed values apply once the outline is recomputed.
 */
package app.ui.decor;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.netease.android.zennorio.commonui.view.RoundCornerLinearLayout;

public final class RoundCornerLinearLayoutOutline extends ViewOutlineProvider {

    public final RoundCornerLinearLayout layout;

    public RoundCornerLinearLayoutOutline(RoundCornerLinearLayout layout) {
        this.layout = layout;
    }

    public void getOutline(View view, Outline outline) {
        // Until the layout has bounds, the outline is left unset.
        if (this.layout.bounds != null && outline != null) {
            outline.setRoundRect(this.layout.bounds, this.layout.cornerRadius);
        }

    }
}
