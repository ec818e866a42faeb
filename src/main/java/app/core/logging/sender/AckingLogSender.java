/*
 * Handles replies coming back over the transport of a RetryingLogSender and shares that sender's
 * PendingState. A reply with a "t" id and an "m" body is an incoming message: it is acked back by
 * id and forwarded to the wrapped listener only the first time its body is seen for the current or
 * a newer id. A reply with "t" but no "m" acknowledges sent messages: every pending entry at or
 * below the highest acked id is removed, and the retry timer stops once none remain. Nacks pass
 * straight through.
 */
package app.core.logging.sender;

import android.util.Log;

import app.core.logging.api.LogSender.LogAckListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acks incoming messages, drops duplicates and clears acknowledged pending sends.
 */
public class AckingLogSender implements LogAckListener {
    public final RetryingLogSender queue;
    public final LogAckListener listener;

    public AckingLogSender(RetryingLogSender queue, LogAckListener listener) {
        this.queue = queue;
        this.listener = listener;
    }

    @Override
    public void onAck(String msg) {
        RetryingLogSender.PendingState pending = queue.pending;
        // Cleared only for a first-seen incoming message, so acks, duplicates, stale ids and
        // unparsable text never reach the listener.
        boolean skipCallback = true;
        try {
            JSONObject json = new JSONObject(msg);
            if (json.has("t")) {
                // A non-numeric id reads as 0.
                long id = json.optLong("t", 0L);
                if (json.has("m")) {
                    // incoming message: reply with its id, then deliver it only once
                    HashMap<String, Object> ack = new HashMap<>(1);
                    ack.put("t", id);
                    queue.transport.send(new JSONObject(ack).toString());
                    String body = json.optString("m");
                    // Same id as the current epoch: seenIds dedupes bodies within it, so a resent
                    // copy is skipped.
                    if (pending.epoch == id) {
                        if (pending.seenIds.contains(body)) {
                            Log.d("NCG", "already handle,skip it:" + body);
                        } else {
                            pending.seenIds.add(body);
                            skipCallback = false;
                        }
                    } else if (pending.epoch < id) {
                        pending.epoch = id;
                        pending.seenIds.clear();
                        pending.seenIds.add(body);
                        skipCallback = false;
                    }
                } else {
                    // ack for a sent message: drop it and everything older
                    pending.entries.remove(id);
                    // The watermark only moves up, so an ack for 3 arriving after one for 5 keeps
                    // lastAcked at 5.
                    pending.lastAcked = Math.max(pending.lastAcked, id);
                    if (!pending.entries.isEmpty()) {
                        // Keys are collected first and removed afterwards, because removing while
                        // iterating the keySet would throw ConcurrentModificationException; with
                        // pending ids 4, 5 and 6 and lastAcked 5, ids 4 and 5 go and 6 stays.
                        ArrayList<Long> acked = new ArrayList<>();
                        for (Long key : pending.entries.keySet()) {
                            if (key <= pending.lastAcked) {
                                acked.add(key);
                            }
                        }
                        for (Long key : acked) {
                            pending.entries.remove(key);
                        }
                    }
                    // With nothing left to resend, the scheduled retryTask is cancelled.
                    if (pending.entries.isEmpty()) {
                        pending.handler.removeCallbacks(pending.retryTask);
                    }
                }
            } else {
                Log.e("NCG", "not a valid message drop it:" + msg);
            }
        } catch (JSONException ignored) {
        }
        // A JSONException also lands here with skipCallback still true, so nothing is forwarded.
        if (!skipCallback) {
            listener.onAck(msg);
        }
    }

    @Override
    public void onNack(String msg) {
        listener.onNack(msg);
    }
}
