/*
 * Click handler that resolves its stored callback with true on every click.
 */
package app.web.bridge;

import android.view.View;

import app.utils.GamingCallback;

public final class MicAllowClickListener implements View.OnClickListener {
    public final GamingCallback callback;

    @Override
    public final void onClick(View view) {
        callback.resolve(true);
    }
    public MicAllowClickListener(GamingCallback callback) { this.callback = callback; }
}
