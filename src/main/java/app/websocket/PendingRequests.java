/*
 * Holds one callback per outgoing request id and hands each matching reply to its callback once.
 * Messages with no matching id are left for the caller to route elsewhere.
 */
package app.websocket;

import android.text.TextUtils;

import com.netease.android.cloudgame.gaming.ws.data.Data;

import java.util.HashMap;

public final class PendingRequests {

    public final HashMap<String, WebSocketManager.DataCallback> callbacks = new HashMap<>();

    void addRequest(String key, WebSocketManager.DataCallback callback) {
        if (!TextUtils.isEmpty(key)) {
            callbacks.put(key, callback);
        }
    }

    /**
     * Returns true only when a stored callback ran. The entry is removed before the callback is
     * invoked, so a duplicate reply with the same id returns false.
     */
    boolean consumeRequest(Data message) {
        if (message == null) {
            return false;
        }
        String key = message.getId();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (callbacks.isEmpty()) {
            return false;
        }
        if (!callbacks.containsKey(key)) {
            return false;
        }
        WebSocketManager.DataCallback callback = callbacks.get(key);
        callbacks.remove(key);
        if (callback == null) {
            return false;
        }
        callback.onData(message);
        return true;
    }
}
