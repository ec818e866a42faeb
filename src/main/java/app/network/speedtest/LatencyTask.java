/*
 * Base for latency probes, plus runAll, which probes a set of servers at once and gathers one
 * value per address. Each task reports through its LatencyCallback. runAll's per-server callbacks
 * fill a shared concurrent map, and once every address has answered, or after 15750 ms, the
 * combined result is delivered on the main looper exactly once. Subclasses call checkCancelled and
 * checkNetwork between steps, and onError reports a fixed 3000 as the latency.
 */
package app.network.speedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.core.store.AccountStore;
import app.core2.UpgradeManager;
import app.xlog.XLogFileUtil;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LatencyTask implements Runnable {
    public final String url;
    public final LatencyCallback callback;
    public volatile boolean cancelled = false;

    public LatencyTask(String url, LatencyCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public static void runAll(Set<String>serverList, AllResultsCallback callback) {
        final int count = serverList.size();
        final Handler handler = new Handler(Looper.getMainLooper());
        final ConcurrentHashMap<String, Long> results = new ConcurrentHashMap<>(count);
        final ArrayList<LatencyTask> taskList = new ArrayList<>(count);
        // Guards finish so that whichever comes first, the all-answered post or the timeout, runs
        // it; later calls do nothing, and results arriving after it are dropped.
        final AtomicBoolean done = new AtomicBoolean(false);
        final Runnable finish = () -> {
            if (done.compareAndSet(false, true)) {
                finishAll(taskList, callback, results);
            }
        };
        for (String serv : serverList) {
            LatencyCallback perCallback = new LatencyCallback() {
                @Override
                public void onResult(String address, long latency, Exception error) {
                    if (done.get()) {
                        return;
                    }
                    results.put(address, latency);
                    // Answers are counted by distinct address, and since the keys come from a set,
                    // each server counts once toward the total. With an empty set nothing reaches
                    // this point, so the callback fires only on the timeout, with an empty map.
                    if (results.size() >= count) {
                        // This also removes the pending 15750 ms timeout, because both use the
                        // same runnable.
                        handler.removeCallbacks(finish);
                        handler.post(finish);
                    }
                }
            };
            LatencyTask t = new SocketPingTask(serv, perCallback);
            taskList.add(t);
            AccountStore.AsyncTaskExecutor.execute(t, null);
        }
        handler.postDelayed(finish, 15750L);
    }

    /**
     * Flags every task as cancelled so that running probes stop at their next check, then hands
     * over the map as it stands.
     */
    public static void finishAll(ArrayList<LatencyTask> taskList, AllResultsCallback callback, ConcurrentHashMap<String, Long> results) {
        for (LatencyTask task : taskList) {
            task.cancelled = true;
        }
        taskList.clear();
        callback.onAllDone(results);
    }

    /**
     * Returns true when cancelled, and reports an error through onError first.
     */
    public final boolean checkCancelled() {
        boolean ret = cancelled;
        if (ret) {
            onError(new Exception("User cancel"));
        }
        return ret;
    }

    /**
     * Returns true when there is no connected active network, after reporting the error. A missing
     * context returns false, so the probe goes on.
     */
    public final boolean checkNetwork() {
        Context context = UpgradeManager.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityService = (ConnectivityManager) (context.getSystemService("connectivity"));
        NetworkInfo currentNetworkInfo = connectivityService.getActiveNetworkInfo();
        boolean isNetworkNull = currentNetworkInfo == null || !currentNetworkInfo.isConnected();
        if (isNetworkNull) {
            onError(new Exception("network not enable"));
        }
        return isNetworkNull;
    }

    /**
     * Only logs the sample and stores nothing; index is the attempt number.
     */
    public final void recordLatency(long latency, int index) {
        if (callback != null) {
            XLogFileUtil.logVerboseObjects(url, latency,index);
        }
    }

    /**
     * Failures are reported as a latency of 3000 together with the exception, so runAll counts
     * them like any other answer.
     */
    protected void onError(Exception e) {
        if (callback != null) {
            callback.onResult(url, 3000L, e);
        }
    }

    public interface AllResultsCallback {
        void onAllDone(ConcurrentHashMap<String, Long> results);
    }

    public interface LatencyCallback {
        void onResult(String address, long latency, Exception error);
    }
}
