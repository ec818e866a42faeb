/*
 * Holds the shared state of one keyed request under the pending or cache policy. The entry itself
 * is given to the network request as its result, failure and cancel callbacks. It stores whichever
 * outcome arrives, marks itself finished and notifies its listener once. waiters keeps one
 * CallbackHolder per caller, starting with the creator's.
 */
package app.http.cache;

import android.os.SystemClock;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.ArrayList;

public class CacheEntry<T> implements SimpleHttp.ResultCallback2<T>, SimpleHttp.FailureCallback, SimpleHttp.CancelChecker {
    public final String key;
    public volatile boolean finished;
    public volatile long expireTime;
    public CacheEntryListener entryListener;

    public int errorCode = 9000;
    public String errorMessage = "";
    public T result;

    public ArrayList<CallbackHolder<T>> waiters = new ArrayList<>();

    public CacheEntry(String key, long expireMs, CacheEntryListener listener, CallbackHolder<T> holder) {
        this.key = key;
        this.finished = false;
        // Expiry is counted on the elapsedRealtime clock from creation: an entry created at 10,000
        // ms with expireMs 5,000 gets expireTime 15,000, and isValid holds until the clock reaches
        // it.
        this.expireTime = SystemClock.elapsedRealtime() + expireMs;
        this.entryListener = listener;
        this.waiters.add(holder);
    }

    @Override
    public void onResult(T result) {
        this.result = result;
        this.finished = true;
        if (entryListener != null) {
            entryListener.onComplete(this);
        }
    }

    @Override
    public void onFailure(int httpCode, String errorMessage) {
        this.errorCode = httpCode;
        this.errorMessage = errorMessage;
        this.finished = true;
        if (entryListener != null) {
            entryListener.onComplete(this);
        }
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    public boolean isValid() {
        return expireTime > SystemClock.elapsedRealtime();
    }

    @Override
    public String toString() {
        return key;
    }
}
