/*
 * A shared click listener that ignores every click; use INSTANCE, since the constructor is
 * private.
 */
package app.gaming.keymap.menu.v3;

import android.view.View;

public final class NoOpClickListenerA implements View.OnClickListener {
    public static final NoOpClickListenerA INSTANCE = new NoOpClickListenerA();

    private NoOpClickListenerA() {
    }

    @Override
    public final void onClick(View view) {
        /* nothing to do */
    }
}
