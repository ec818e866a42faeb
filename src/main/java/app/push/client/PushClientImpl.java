/*
 * Keeps one WebSocket connection to a push server and fans its decoded messages out to registered
 * listeners. Connection state is read and changed on a single HandlerThread, and PushWebSocket
 * callbacks post back to that thread. startService records the credentials and connects. start()
 * works as a keep-alive: an open socket gets a ping, while a closed one gets a reconnect 3 s
 * later. stop() closes the socket and clears the state, so a pending reconnect finds canConnect
 * false and does nothing.
 */
package app.push.client;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.netease.android.cloudgame.Tools;

import app.zennorio.queue.request.AuthRequest;
import app.utils.NativeTools;
import app.utils.StringCodec;
import app.xlog.XLogFileUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;

import org.java_websocket.client.WebSocketClient;

public class PushClientImpl implements PushServiceInterface {

    private static final String TAG = "PushImpl";
    /**
     * As a set, a listener added twice is registered once; each registered listener receives every
     * decoded message.
     */
    public final HashSet<PushServiceInterface.Listener> listeners = new HashSet<>(3);
    public AuthRequest authData = null;
    /**
     * Set true by startService and false by stop; canConnect, start() and PushWebSocket's error
     * path all check it before reconnecting.
     */
    public volatile boolean running = false;
    /**
     * Keeps at most one delayed reconnect pending; reconnectTask clears it when it runs.
     */
    public volatile boolean reconnectPending = false;
    public String serverUrl = null;
    public WebSocketClient socket = null;
    public final StringCodec codec = new StringCodec();
    public final PushHandlerThread thread = new PushHandlerThread();
    /**
     * Holds the last decoded message that parsed as a ResponseAuth. It is cleared on every new
     * connection and on stop, so a non-empty value means the current socket has been answered.
     */
    public String authResponse;
    /**
     * Runs on the handler thread and reconnects only if there is no open socket and canConnect
     * holds; otherwise it just logs.
     */
    public final Runnable reconnectTask = () -> {
        this.reconnectPending = false;
        WebSocketClient socket = this.socket;
        if (socket == null || !socket.isOpen()) {
            if (this.canConnect()) {
                this.connectAsync();
            }
        }
        XLogFileUtil.logInfo(TAG, "real reconnect");
    };

    @Override
    public void startService(final String url, final String user, final String hash, final String token, final int audio) {
        // All work is posted to the handler thread, so these fields never change at the same time
        // as a socket callback reads them.
        this.thread.handler.post(new Runnable() {

            @Override
            public void run() {
                Object[] args = new Object[3];
                WebSocketClient client = socket;
                args[0] = client != null && client.isOpen();
                args[1] = authData;
                args[2] = authResponse;
                XLogFileUtil.logInfoFormatted(TAG, "client is open:%s, lastAuth:%s, mAuthResp:%s", args);
                AuthRequest lastAuth = authData;
                if (lastAuth != null) {
                    String requestUser = user;
                    String requestToken = token;
                    boolean sameAuth = false;
                    // The user only has to start with the stored userId, not equal it. For
                    // example, a stored "abc" matches "abc" and "abcd", and the token must also be
                    // equal.
                    if (!TextUtils.isEmpty(requestUser) && requestUser.startsWith(lastAuth.userId) && lastAuth.token.equals(requestToken)) {
                        sameAuth = true;
                    }

                    if (sameAuth) {
                        WebSocketClient current = socket;
                        // A repeated request is skipped only when the socket is open and an auth
                        // response has already arrived. Any other case rebuilds the AuthRequest
                        // and reconnects.
                        if (current != null && current.isOpen() && !TextUtils.isEmpty(authResponse)) {
                            XLogFileUtil.logInfo(TAG, "Duplicated request,skipping...");
                            return;
                        }
                    }
                }

                authData = new AuthRequest(user, token, audio);
                // Called with the new hash before connecting.
                Tools.init(hash);
                serverUrl = url;
                running = true;
                connectAsync();
            }

        });
    }

    @Override
    public void stop() {
        // Posted after any queued work; clearing authData and running stops pending reconnects and
        // keeps scheduleSend from sending credentials.
        this.thread.handler.post(() -> {
            WebSocketClient socket = this.socket;
            if (socket != null) {
                socket.close();
            }

            this.socket = null;
            this.authData = null;
            this.running = false;
            this.authResponse = null;
        });
    }

    @Override
    public void addListener(PushServiceInterface.Listener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(PushServiceInterface.Listener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Connecting needs all three: running, credentials, and a non-empty server URL.
     */
    public final boolean canConnect() {
        return this.running && this.authData != null && !TextUtils.isEmpty(this.serverUrl);
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    /**
     * Only posts doConnect; when called from the handler thread, the connect runs after the
     * current task ends.
     */
    public final void connectAsync() {
        XLogFileUtil.logDebug(TAG, "connect");
        this.thread.handler.post(this::doConnect);
    }

    @Override
    public void send(String msg) {
        this.thread.handler.post(() -> doSend(msg));
    }

    /**
     * An unparsable URL is printed and dropped, with no retry. An open old socket is closed, and
     * the old socket's later callbacks see it is no longer current and close themselves.
     */
    public void doConnect() {
        URI uri = null;
        try {
            uri = new URI(serverUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        WebSocketClient current = socket;
        if (current != null && current.isOpen()) {
            socket.close();
        }
        // Cleared so startService will not treat the new connection as authenticated until a fresh
        // auth response arrives.
        authResponse = null;
        this.socket = new PushWebSocket(this, uri);
        // The lost-connection timeout of 120 s and address reuse are set before it starts connecting.
        this.socket.setConnectionLostTimeout(120);
        this.socket.setReuseAddr(true);
        this.socket.connect();
    }

    public void doSend(String msg) {
        XLogFileUtil.logInfoObjects(TAG, "send", msg);
        if (this.socket == null) {
            return;
        }

        // Drops the message unless the socket is open and not closing; nothing is queued.
        if (!this.socket.isClosing() && this.socket.isOpen()) {
            try {
                // Text is passed through NativeTools.encode unless the codec marks it as already
                // encoded; send errors are only logged.
                if (!this.codec.isEncoded) {
                    msg = NativeTools.encode(msg);
                }

                this.socket.send(msg);
            } catch (Throwable e) {
                XLogFileUtil.logThrowable(e);
            }
        }
    }

    @Override
    public void start() {
        // Does nothing unless running and a socket exists, so before the first connect or after
        // stop no reconnect is triggered here.
        this.thread.handler.post(() -> {
            XLogFileUtil.logInfo(TAG, "ping");
            if (this.running) {
                WebSocketClient socket = this.socket;
                if (socket != null) {
                    if (!socket.isOpen()) {
                        this.scheduleReconnect();
                    } else {
                        try {
                            this.socket.sendPing();
                        } catch (Throwable e) {
                            XLogFileUtil.logThrowable(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Repeated calls do not push the deadline back. For example, errors at 0 s and 1 s produce a
     * single reconnect at 3 s, because the second call sees the flag already set.
     */
    public void scheduleReconnect() {
        XLogFileUtil.logDebug(TAG, "pending reconnect");
        if (!this.reconnectPending) {
            this.thread.handler.removeCallbacks(this.reconnectTask);
            this.thread.handler.postDelayed(this.reconnectTask, 3000L);
            this.reconnectPending = true;
        }
    }

    /**
     * Starts its thread in the constructor and binds the handler to its looper, so the handler can
     * be posted to as soon as the object exists.
     */
    public static final class PushHandlerThread {

        public final HandlerThread thread = new HandlerThread(TAG);
        public final Handler handler;

        public PushHandlerThread() {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }
}
