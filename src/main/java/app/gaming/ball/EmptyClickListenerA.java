/*
 * Click listener whose onClick does nothing, shared as one INSTANCE built in the static block; the
 * private constructor blocks other instances from outside.
 */
package app.gaming.ball;

import android.view.View;

/**
 * Empty click event handler
 */
public final class EmptyClickListenerA implements View.OnClickListener {
    public static final app.gaming.ball.EmptyClickListenerA INSTANCE;

    private EmptyClickListenerA() {
    }

    @Override
    public final void onClick(View it) {
    }

    static {
        app.gaming.ball.EmptyClickListenerA instance = new app.gaming.ball.EmptyClickListenerA();
        INSTANCE = instance;
    }
}
