/*
 * On each click, reads the target runtime's socketClient at that moment and calls checkAlive(true)
 * on it; a click while the runtime has no client does nothing.
 */
package app.gaming.session;

import android.view.View;

import app.websocket.WebSocketManager;

public final class OverlayClickListener implements View.OnClickListener {
    public final GamingRuntime target;

    public OverlayClickListener(GamingRuntime target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        final WebSocketManager clientWs = target.socketClient;
        if (clientWs != null) {
            clientWs.checkAlive(true);
        }
    }
}
