/*
 * Singleton click listener that ignores clicks; the edit menu's reset dialog uses it as the cancel
 * action.
 */
package app.gaming.keymap.menu.v3;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {}

    @Override
    public final void onClick(View view) {
    }
}
