/*
 * Holds the session runtime and, on click, puts it back into a reconnect.
 */
package app.gaming.session;

import android.view.View;

/**
 * The "reconnect" button of the dialog shown when the socket gave up: loading shows again and
 * the socket connects anew with its retries reset.
 */
public final class ReconnectListener implements View.OnClickListener {
    public final GamingRuntime runtime;

    public ReconnectListener(GamingRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public void onClick(View v) {
        runtime.notifyState(true);
        if (runtime.socketClient != null) {
            // The shared retry count is zeroed first so the new attempt gets its full number of
            // retries.
            runtime.socketClient.retryCount.set(0);
            runtime.socketClient.reconnect();
        }
    }
}
