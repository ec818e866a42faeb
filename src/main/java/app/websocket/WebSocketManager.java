package app.websocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.android.cloudgame.gaming.ws.data.CloseData;
import com.netease.android.cloudgame.gaming.ws.data.Data;

import app.utils.NativeTools;
import app.utils.StringCodec;
import app.xlog.XLogFileUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicInteger;

public final class WebSocketManager implements WsClient.WsCallback {

    /**
     * Runs sends, pings and reconnects on one background thread, so they run in the order they
     * were posted.
     */
    public static final class Worker {

        public final HandlerThread thread = new HandlerThread(TAG);
        public final MessageHandler handler;

        public static void post(Worker targetWorker, Runnable action) {
            // Once the handler is destroyed, posted work is silently dropped.
            if (targetWorker.handler.running) {
                targetWorker.handler.post(action);
            }
        }

        public Worker() {
            thread.start();
            handler = new MessageHandler(thread.getLooper());
        }
    }

    public interface ConnectionListener {

        void onRetryExhausted();

        void onOpen(WebSocketManager manager);

        void onPushMessage(WebSocketManager manager, Data message, String text);

        void onBeforeConnect();
    }

    public interface DataCallback {
        void onData(Data message);
    }

    private static final String TAG = "wsk";

    public URI uri;
    public ConnectionListener listener;

    /**
     * 加密
     */
    public final StringCodec codec = new StringCodec();

    /**
     * 管理响应消息
     */
    public final PendingRequests pending = new PendingRequests();

    private static final long PING_INTERVAL_MS = 30000L;

    public final Runnable loopingPing = this::loopPing;

    /**
     * 实际上做消息心跳发送的类
     */
    public WsClient client = null;

    public volatile boolean connected = false;
    public volatile boolean running = false;
    public volatile boolean reconnecting = false;

    public final AtomicInteger retryCount = new AtomicInteger();

    private static final int MAX_RETRY = 30;

    /**
     * The connection may already be back by the time this runs, so the check is repeated, and
     * nothing happens after quit().
     */
    public final Runnable reconnect = () -> {
        XLogFileUtil.logVerbose(TAG, "real reconnect");
        if (isConnected()) {
            return;
        }
        if (running) {
            reconnect();
        }
    };

    public final Worker worker = new Worker();

    /**
     * The handler is destroyed before the thread quits so no new work is queued, and pending
     * callbacks are dropped without ever firing.
     */
    public final void destroy() {
        XLogFileUtil.logVerbose(TAG, "destroy");
        closeClient();
        worker.handler.destroy();
        worker.thread.quit();
        pending.callbacks.clear();
    }

    public void connect() {
        if (uri == null) {
            return;
        }
        if (listener != null) {
            listener.onBeforeConnect();
        }
        // The old client is closed first; its close() disables its callbacks, so its late close or
        // error events cannot trigger another reconnect.
        closeClient();
        client = new WsClient(uri, this);
        client.setConnectionLostTimeout(30);
        client.setReuseAddr(true);
        client.connect();
        // The handler must point at the new client, or queued text would go to the closed one.
        MessageHandler.setClient(worker.handler, client);
    }

    public final void loopPing() {
        XLogFileUtil.logVerbose(TAG, "loopingPing");
        try {
            if (client != null && isConnected()) {
                client.sendPing();
            }
        } catch (Throwable ex) {
            XLogFileUtil.logThrowable(ex);
        }
        // Removing the ping before posting it again keeps a single ping chain, even though both
        // onOpen and the loop itself start one.
        worker.handler.removeCallbacks(loopingPing);
        if (client != null && isConnected()) {
            worker.handler.postDelayed(loopingPing, PING_INTERVAL_MS);
        }
    }

    public final void scheduleReconnect() {
        XLogFileUtil.logVerbose(TAG, "reconnect");
        if (!running) {
            return;
        }
        // getAndIncrement lets retries 0 through 30 run (31 attempts); on the next one the counter
        // resets and the listener gives up.
        final int currentRetry = retryCount.getAndIncrement();
        if (currentRetry > MAX_RETRY) {
            retryCount.set(0);
            if (listener != null) {
                listener.onRetryExhausted();
            }
            return;
        }
        worker.handler.removeCallbacks(reconnect);
        // The first four retries wait 16 ms each; after that each retry waits 1 s.
        worker.handler.postDelayed(reconnect, currentRetry < 4 ? 16 : 1000);
    }

    public final void sendData(Data message) {
        // While disconnected the message is dropped, not queued.
        if (!running || !connected) {
            return;
        }
        MessageHandler.sendText(worker.handler, codec.encodeText(message.toString()));
    }

    /**
     * 发送消息并等待回复、或者不等回复、或者发了就不管了
     */
    public final void sendRequest(Data message, boolean enCode, DataCallback callback) {
        if (!running || !connected) {
            return;
        }
        // With enCode false the text goes out unencoded. The callback is stored only after the
        // send is queued; the reply still arrives later, on the socket thread.
        final String text = enCode ? codec.encodeText(message.toString()) : message.toString();
        MessageHandler.sendText(worker.handler, text);
        if (callback != null) {
            pending.addRequest(message.getId(), callback);
        }
    }

    public final void start(String url, String salt, ConnectionListener listener) {
        XLogFileUtil.logVerbose(TAG, "start");
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is needed to start");
        }
        try {
            this.uri = new URI(url);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("url is invalid:" + url);
        }
        this.listener = listener;
        // The salt must be set before any connect, since codec encoding presumably relies on it.
        NativeTools.init(salt);
        running = true;
        retryCount.set(0);
        XLogFileUtil.logVerbose(TAG, "connect");
        // retryCount is reset so that a new start gets the full retry budget.
        Worker.post(worker, this::connect);
    }

    public final void checkAlive(boolean forceReconnect) {
        XLogFileUtil.logVerbose(TAG, "checkAlive");
        // Clearing connected makes isConnected() false, so the posted reconnect really reconnects
        // instead of returning early.
        if (forceReconnect) {
            connected = false;
        }
        retryCount.set(0);
        scheduleReconnect();
    }

    public final void closeClient() {
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
                XLogFileUtil.logErrorStack(TAG, e);
            }
        }
    }

    public final void reconnect() {
        XLogFileUtil.logVerbose(TAG, "connect");
        Worker.post(worker, this::connect);
    }

    public final boolean isConnected() {
        // All three must hold: the session is running, the client reports itself open, and onOpen
        // has run.
        return running && (client != null && client.isOpen() && connected);
    }

    public final void quit() {
        XLogFileUtil.logVerbose(TAG, "quit");
        // running is cleared first so that the close this triggers does not schedule a reconnect.
        running = false;
        stop();
    }

    public final void stop() {
        XLogFileUtil.logVerbose(TAG, "stop");
        Worker.post(worker, this::closeClient);
    }

    public static final class MessageHandler extends Handler {

        public WsClient client;
        public volatile boolean running = true;

        public MessageHandler(Looper looper) {
            super(looper);
        }

        private void destroy() {
            this.running = false;
            this.removeCallbacksAndMessages(null);
        }

        public static void setClient(MessageHandler handler, WsClient client) {
            // The reference is replaced only when the hash differs, so calling this again with the
            // same client changes nothing.
            if (handler.client == null || handler.client.hashCode() != client.hashCode()) {
                handler.client = client;
            }
        }

        public static void sendText(MessageHandler handler, String text) {
            final Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = text;
            handler.sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            if (!running) {
                return;
            }
            if (client == null) {
                return;
            }
            // Only what == 1 carries outgoing text, and empty strings are skipped. A send failure
            // is logged but does not trigger a reconnect.
            if (msg != null && msg.what == 1 && msg.obj instanceof String) {
                String text = (String) msg.obj;
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                try {
                    client.send(text);
                } catch (Throwable ex) {
                    XLogFileUtil.logThrowable(ex);
                }
            }
        }
    }

    public void onOpen() {
        XLogFileUtil.logVerbose(TAG, "onOpen");
        connected = true;
        if (listener != null) {
            listener.onOpen(this);
        }
        Worker.post(worker, this::loopPing);
    }

    public void onMessage(String text) {
        final String decodeText = codec.decodeText(text);
        XLogFileUtil.logVerboseObjects(TAG, "onMessage", decodeText, text, Thread.currentThread().getName());
        // 将json格式的text转为Data
        final Data message = Data.fromJson(decodeText);
        // A reply to a pending request goes only to its callback; everything else is passed to the
        // listener as a push.
        if (!pending.consumeRequest(message)) {
            if (listener != null) {
                listener.onPushMessage(this, message, decodeText);
            }
        }
        if (message instanceof CloseData) {
            // A CloseData message ends the session, so the close that follows does not reconnect.
            running = false;
        }
    }

    public void onClose(int code, String reason, boolean remote) {
        XLogFileUtil.logVerboseObjects(TAG, "onClose", code, reason, remote, Thread.currentThread().getName());
        connected = false;
        if (!reconnecting) {
            scheduleReconnect();
        }
    }

    public void onError(Exception ex) {
        XLogFileUtil.logErrorObjects(TAG, ex, "onError reconnecting... %s", Thread.currentThread().getName());
        connected = false;
        if (!reconnecting) {
            scheduleReconnect();
        }
    }
}
