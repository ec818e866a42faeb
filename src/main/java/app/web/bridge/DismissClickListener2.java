/*
 * Click handler that rejects its stored callback with a null argument on every tap, whichever view
 * was clicked.
 */
package app.web.bridge;

import android.view.View;

import app.utils.GamingCallback;

public final class DismissClickListener2 implements View.OnClickListener {
    public final GamingCallback cancelHandler;

    @Override
    public final void onClick(View view) {
        cancelHandler.reject(null);
    }
    public DismissClickListener2(GamingCallback cancelHandler) { this.cancelHandler = cancelHandler; }
}
