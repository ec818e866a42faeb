/*
 * Gives a RoundCornerButton a rounded-rectangle outline built from its bounds and cornerRadius.
 * Both are read on each getOutline call, so new values apply once the outline is recomputed.
 */
package app.ui.decor;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.netease.android.zennorio.commonui.view.RoundCornerButton;

public final class RoundCornerButtonOutline extends ViewOutlineProvider {
    public final RoundCornerButton button;

    public void getOutline(View view, Outline outline) {
        // Until the button has bounds, the outline is left unset.
        if (button.bounds != null && outline != null) {
            outline.setRoundRect(button.bounds, button.cornerRadius);
        }

    }

    public RoundCornerButtonOutline(RoundCornerButton button) {
        this.button = button;
    }

}
