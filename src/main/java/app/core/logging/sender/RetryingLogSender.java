/*
 * Sends JSON packets over a transport chosen at construction (LocalCloudManager when local,
 * otherwise Base64ChunkCodec) and resends them until they are acknowledged. send stamps each
 * packet with a fresh "t" id, records it in PendingState.entries and rearms retryTask for 500 ms.
 * retryTask resends every unacked entry every 500 ms until entries is empty or the retry budget is
 * spent. AckingLogSender shares the same PendingState to remove acked entries and to track
 * incoming ids.
 */
package app.core.logging.sender;

import android.os.Handler;
import android.os.Looper;

import app.cloud.bridge.Base64ChunkCodec;
import app.cloud.bridge.LocalCloudManager;
import app.core.logging.api.LogSender;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class RetryingLogSender {
    public final LogSender transport;

    public final PendingState pending = new PendingState();

    public RetryingLogSender(boolean local) {
        transport = local ? new LocalCloudManager() : new Base64ChunkCodec();
    }

    public void send(JSONObject packet) {
        // Each new send restores the full retry budget for everything still pending.
        pending.retryCount = 0;

        // Ids start from the current time in milliseconds and rise by one per send, so the
        // lastAcked comparison follows send order.
        long id = pending.seq.incrementAndGet();
        try {
            packet.put("t", id);
        } catch (JSONException ignored) {
        }
        String msg = packet.toString();
        pending.entries.put(id, msg);
        // Removing first keeps a single scheduled retry; without it, repeated sends would stack
        // several timers.
        pending.handler.removeCallbacks(pending.retryTask);
        pending.handler.postDelayed(pending.retryTask, 500);

        transport.send(msg);
    }

    public final class PendingState {
        /**
         * Insertion order follows id order, so retries resend the oldest entry first.
         */
        public final LinkedHashMap<Long, String> entries = new LinkedHashMap<>();
        public long lastAcked = 0;

        /**
         * Bound to the main looper, so retryTask runs on the main thread.
         */
        public Handler handler = new Handler(Looper.getMainLooper());

        public int retryCount = 0;
        public AtomicLong seq = new AtomicLong(System.currentTimeMillis());

        /**
         * Bodies already delivered for the incoming id held in epoch; read and written by
         * AckingLogSender.
         */
        public HashSet<String> seenIds = new HashSet<>(10);
        public long epoch = 0;

        public final Runnable retryTask = new Runnable() {
            @Override
            public void run() {
                if (entries.isEmpty()) {
                    return;
                }
                if (retryCount > 10) { // 10*500 限制重试次数
                    return;
                }
                retryCount++;

                for (String msg : entries.values()) {
                    transport.send(msg);
                }

                handler.removeCallbacks(retryTask);
                handler.postDelayed(retryTask, 500);
            }
        };
    }
}
