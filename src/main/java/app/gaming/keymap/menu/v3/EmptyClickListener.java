/*
 * Shared click listener whose onClick does nothing, for dialog buttons that need no action.
 */
package app.gaming.keymap.menu.v3;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    private EmptyClickListener() {}

    @Override
    public final void onClick(View view) {
    }
}
