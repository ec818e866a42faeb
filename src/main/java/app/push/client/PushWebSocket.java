/*
 * Forwards WebSocket events from the library's threads onto the owner's handler thread. Each
 * forwarded callback first checks that it is still the owner's current socket and closes itself if
 * a newer one replaced it. Opening sends the owner's credentials after a short delay, messages are
 * decoded and given to every listener, and errors lead to a reconnect while the owner is running.
 * Closing is only logged.
 */
package app.push.client;

import com.netease.android.cloud.push.data.Response;
import com.netease.android.cloud.push.data.ResponseAuth;

import app.xlog.XLogFileUtil;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class PushWebSocket extends WebSocketClient {

    public final PushClientImpl owner;

    public PushWebSocket(PushClientImpl owner, URI uri) {
        super(uri);
        this.owner = owner;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        this.owner.thread.handler.post(() -> {
            if (owner.socket != this) {
                close();
            } else {
                XLogFileUtil.logVerboseObjects("PushImpl", "onOpen", owner.authData == null ? "empty authorization data" : owner.authData.toString());
                // The credentials are sent after 16 ms if the socket reports open, or after 500 ms
                // if not.
                if (!isOpen()) {
                    scheduleSend(500);
                } else {
                    scheduleSend(16);
                }
            }
        });
    }

    @Override
    public void onMessage(String message) {
        this.owner.thread.handler.post(() -> {
            if (owner.socket != this) {
                close();
            } else {
                String decoded = this.owner.codec.decodeText(message);
                XLogFileUtil.logDebugObjects("PushImpl", "onMessage", hashCode(), this.owner.hashCode(), this.owner.listeners.size(), decoded, message);
                // Only responses that parse as ResponseAuth are kept as the auth response; every
                // message, auth included, still goes to all listeners.
                if (Response.from(decoded) instanceof ResponseAuth) {
                    this.owner.authResponse = decoded;
                }

                for (PushServiceInterface.Listener listener : this.owner.listeners) {
                    listener.onMessage(decoded);
                }

            }
        });
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // No reconnect is started here; that comes from onError or from the owner's keep-alive
        // check in start().
        XLogFileUtil.logInfoObjects("PushImpl", "onClose", code, reason, remote);
    }

    @Override
    public void onError(Exception error) {
        XLogFileUtil.logInfoObjects("PushImpl", "onError", error);
        this.owner.thread.handler.post(() -> {
            if (owner.socket != this) {
                close();
            } else {
                XLogFileUtil.logDebugObjects("PushImpl", "onError", error);
                if (owner.running) {
                    owner.scheduleReconnect();
                }
            }
        });
    }

    /**
     * authData is read when the delayed task runs, so a stop in the meantime means nothing is
     * sent. A failed send goes through onError, which reconnects only if this socket is still
     * current and the owner is running.
     */
    public final void scheduleSend(int delay) {
        this.owner.thread.handler.postDelayed(() -> {
            try {
                if (owner.authData != null) {
                    PushWebSocket.this.send(owner.authData.toString());
                }
            } catch (Throwable e) {
                PushWebSocket.this.onError(new Exception(e));
            }

        }, delay);
    }
}
