/*
 * A click listener that does nothing when clicked, reached only through its single static
 * INSTANCE.
 */
package app.gaming.keymap.menu.v3;

import android.view.View;

public final class NoOpClickListenerC implements View.OnClickListener {
    public static final NoOpClickListenerC INSTANCE = new NoOpClickListenerC();

    private NoOpClickListenerC() {
    }

    @Override
    public final void onClick(View view) {
        /* nothing to do */
    }
}
