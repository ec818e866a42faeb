/*
 * Click handler for the second button of the camera permission dialog; each tap rejects the stored
 * callback with a null argument.
 */
package app.web.bridge;

import android.view.View;

import app.utils.GamingCallback;

public final class CameraDenyClickListener implements View.OnClickListener {
    public final GamingCallback callback;

    @Override
    public final void onClick(View view) {
        callback.reject(null);
    }
    public CameraDenyClickListener(GamingCallback callback) { this.callback = callback; }
}
