/*
 * Click listener that resolves the wrapped GamingCallback with Boolean.TRUE on every click;
 * LocationFetcher uses it for its permission tip button.
 */
package app.web.bridge;

import android.view.View;

import app.utils.GamingCallback;

public final class TrueClickListener implements View.OnClickListener {
    public final GamingCallback listener;

    public TrueClickListener(GamingCallback gamingCallback) {
        this.listener = gamingCallback;
    }

    @Override
    public final void onClick(View view) {
        this.listener.resolve(Boolean.TRUE);
    }
}
