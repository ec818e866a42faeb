/*
 * Click listener that rejects the wrapped GamingCallback with a null argument on every click of
 * its view.
 */
package app.web.bridge;

import android.view.View;

import app.utils.GamingCallback;

public final class DismissClickListener implements View.OnClickListener {
    public final GamingCallback listener;

    public DismissClickListener(GamingCallback gamingCallback) {
        this.listener = gamingCallback;
    }

    @Override
    public final void onClick(View view) {
        this.listener.reject(null);
    }
}
