/*
 * No-op click listener; the private constructor and static block leave INSTANCE as the one shared
 * object to set on views.
 */
package app.gaming.ball;

import android.view.View;

/**
 * Empty click event handler
 */
public final class EmptyClickListenerC implements View.OnClickListener {
    public static final app.gaming.ball.EmptyClickListenerC INSTANCE;

    private EmptyClickListenerC() {
    }

    @Override
    public final void onClick(View it) {
    }

    static {
        app.gaming.ball.EmptyClickListenerC instance = new app.gaming.ball.EmptyClickListenerC();
        INSTANCE = instance;
    }
}
