/*
 * WebSocket data callback that ignores every message; its single INSTANCE serves wherever a
 * callback is required but nothing should happen.
 */
package app.gaming.ball;

import com.netease.android.cloudgame.gaming.ws.data.Data;

import app.websocket.WebSocketManager;

public final class EmptyDataListener implements WebSocketManager.DataCallback {

    public static final EmptyDataListener INSTANCE = new EmptyDataListener();

    private EmptyDataListener() {
    }

    @Override
    public final void onData(Data data) {
    }
}
