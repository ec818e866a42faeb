package app.websocket;

import java.net.URI;

/**
 * Dispatches socket events to the callback, which must be a WebSocketManager because every handler
 * casts it to one.
 */
public final class WsClient extends org.java_websocket.client.WebSocketClient {

    /**
     * WsClient通知WebSocketManager的事件回调
     */
    public interface WsCallback {
    }

    /**
     * Cleared by close(); once false, every later event from this client is dropped.
     */
    public boolean enabled = true;

    public final WsCallback callback;

    public WsClient(URI serverUri, WsCallback callback) {
        super(serverUri);
        this.callback = callback;
    }

    /**
     * 关闭连接, 之后不再分发回调
     */
    @Override
    public final void close() {
        super.close();
        // Set after super.close() so that any close event raised during the close is still delivered.
        enabled = false;
    }

    @Override
    public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
        if (!enabled) {
            return;
        }
        ((WebSocketManager) callback).onOpen();
    }

    @Override
    public void onMessage(String message) {
        if (!enabled) {
            return;
        }
        ((WebSocketManager) callback).onMessage(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (!enabled) {
            return;
        }
        ((WebSocketManager) callback).onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        if (!enabled) {
            return;
        }
        ((WebSocketManager) callback).onError(ex);
    }
}
