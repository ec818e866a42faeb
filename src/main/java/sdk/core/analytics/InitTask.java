/*
 * Runnable that loads the tracker's remote configuration once. It asks ApiClient for the
 * configuration matching the tracker's app key and channel, then stores the result in the
 * ConfigManager for that same pair, under the manager's lock.
 */
package sdk.core.analytics;

import android.content.Context;

import analytics.event.ConfigManager;
import analytics.event.EventTracker;

import com.netease.mcount.ApiClient;

import app.webrtc.camera.ViewUtils;

/**
 * The tracker's start-up job: fetches the remote configuration for its app key and channel and
 * keeps it in ConfigManager; on failure the local or default configuration stays.
 */
public class InitTask implements Runnable {
    public final EventTracker tracker;
    public final Context context;

    public InitTask(EventTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        // Without a context, no request is made and the stored configuration is left alone.
        if (context == null) {
            return;
        }
        try {
            ConfigManager.ConfigData data = new ApiClient(context, tracker.appKey, tracker.channel).fetchConfig();
            // The manager is looked up only after a successful fetch, so a failed fetch never
            // touches it. Any exception is caught and logged with the key and channel instead of
            // reaching the thread that runs this task.
            ConfigManager manager = ConfigManager.getInstance(tracker.appKey, tracker.channel);
            synchronized (manager) {
                manager.config = data;
            }
        } catch (Exception e) {
            ViewUtils.debugLog(tracker.appKey, tracker.channel, "config fetch failed: " + e);
        }
    }
}
