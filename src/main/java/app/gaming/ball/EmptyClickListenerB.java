/*
 * Click listener that ignores every click, reachable only through the single INSTANCE the static
 * block creates when the class loads.
 */
package app.gaming.ball;

import android.view.View;

/**
 * Empty click event handler
 */
public final class EmptyClickListenerB implements View.OnClickListener {
    public static final app.gaming.ball.EmptyClickListenerB INSTANCE;

    private EmptyClickListenerB() {
    }

    @Override
    public final void onClick(View it) {
    }

    static {
        app.gaming.ball.EmptyClickListenerB instance = new app.gaming.ball.EmptyClickListenerB();
        INSTANCE = instance;
    }
}
