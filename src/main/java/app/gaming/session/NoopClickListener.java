/*
 * Shared click listener that does nothing, for views that need a listener but no action.
 */
package app.gaming.session;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    private NoopClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
