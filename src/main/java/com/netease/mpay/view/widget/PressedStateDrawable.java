/*
 * Wraps a single drawable in a one-layer LayerDrawable and tints it with a fixed semi-transparent
 * color filter while the pressed state is present.
 */
package com.netease.mpay.view.widget;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class PressedStateDrawable extends LayerDrawable {
    public ColorFilter pressedFilter = new PorterDuffColorFilter(0x77333333, PorterDuff.Mode.SRC_ATOP);

    public PressedStateDrawable(Drawable drawable) {
        super(new Drawable[]{
                drawable,
        });
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the host view forward state changes, which is what triggers
        // onStateChange.
        return true;
    }

    @Override
    public boolean onStateChange(int[] state) {
        boolean enabled = false;
        // Any occurrence of state_pressed in the state set enables the tint; otherwise the filter
        // is cleared.
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                enabled = true;
            }
        }
        // mutate comes before setColorFilter so the tint does not spread to other drawables
        // sharing the same constant state.
        mutate();
        setColorFilter(enabled ? pressedFilter : null);
        invalidateSelf();
        return super.onStateChange(state);
    }

}
