/*
 * A stateless click listener that swallows clicks; the private constructor leaves INSTANCE as the
 * only instance.
 */
package app.gaming.keymap.menu.v3;

import android.view.View;

public final class NoOpClickListenerB implements View.OnClickListener {
    public static final NoOpClickListenerB INSTANCE = new NoOpClickListenerB();

    private NoOpClickListenerB() {
    }

    @Override
    public final void onClick(View view) {
        /* nothing to do */
    }
}
