/*
 * Tracks in-flight CacheEntry objects by key only while their work runs: on completion the entry
 * is removed from cacheMap and its expireTime zeroed, so nothing is kept as a cache. Queued
 * holders are snapshotted under the lock, and each one not cancelled then gets the result, or the
 * error code and message when the result is null.
 */
package app.http.cache;

import app.xlog.XLogFileUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class StrategyPending implements CacheEntryListener {
    public HashMap<String, CacheEntry> cacheMap = new HashMap<String, CacheEntry>();

    @Override
    public void onComplete(CacheEntry entry) {
        XLogFileUtil.logInfoObjects("StrategyPending", "finish task", entry.key);
        ArrayList<CallbackHolder> waiters;
        synchronized (this) {
            cacheMap.remove(entry.key);
            entry.expireTime = 0;
            if (entry.waiters.isEmpty()) {
                return;
            }
            waiters = entry.waiters;
            entry.waiters = new ArrayList<CallbackHolder>();
            entry.entryListener = null;
        }
        for (CallbackHolder holder : waiters) {
            if (null != holder.errorCallback) {
                if (holder.errorCallback.isCancelled()) {
                    continue;
                }
            }
            if (null != entry.result) {
                if (null != holder.callback) {
                    holder.callback.onResult(entry.result);
                }
            } else {
                if (null != holder.listener) {
                    holder.listener.onFailure(entry.errorCode, entry.errorMessage);
                }
            }
        }
        // Empties the delivered snapshot; the entry already holds a fresh empty list.
        waiters.clear();
    }
}
