/*
 * Keeps CacheEntry objects by key and, when an entry's work completes, hands its result or error
 * to each queued CallbackHolder. cacheMap and the waiter lists change only under this object's
 * lock, and callbacks run after the lock is released. A still-valid entry stays in cacheMap for
 * later callers; an invalid one is detached and removed. dispatch applies the same delivery rule
 * to a single holder.
 */
package app.http.cache;

import app.xlog.XLogFileUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class StrategyCache implements CacheEntryListener {
    public HashMap<String, CacheEntry> cacheMap = new HashMap<String, CacheEntry>();

    public void onComplete(CacheEntry entry) {
        XLogFileUtil.logInfoObjects("StrategyCache", "finish task", entry.key);
        ArrayList<CallbackHolder> waiters;
        synchronized (this) {
            // A null result counts as failure here, and its expireTime is zeroed.
            if (null == entry.result) {
                entry.expireTime = 0;
            }
            // With no waiters the method returns early, leaving the entry in cacheMap whatever its
            // state.
            if (entry.waiters.isEmpty()) {
                return;
            }
            waiters = entry.waiters;
            // The list is swapped rather than cleared, so holders added later go to a fresh list
            // while this snapshot is walked outside the lock.
            entry.waiters = new ArrayList<CallbackHolder>();
            if (!entry.isValid()) {
                entry.entryListener = null;
                cacheMap.remove(entry.key);
            }
        }
        for (CallbackHolder holder : waiters) {
            if (null != holder.errorCallback) {
                // Cancelled holders get neither the result nor the failure.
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
    }

    /**
     * Delivers to one holder by the same rules as onComplete, without locking or touching
     * cacheMap.
     */
    static public void dispatch(CallbackHolder holder, CacheEntry entry) {
        if (null != holder.errorCallback) {
            if (holder.errorCallback.isCancelled()) {
                return;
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
}
