/*
 * Collects analytics events for one app key and channel pair and queues them for storage.
 * getInstance hands out one tracker per pair. recordEvent drops everything until started is true;
 * after that it merges the segmentation, the event's params, the session id and the next sequence
 * number into one JSON object and hands the record to a single-thread executor that inserts it
 * into LogStorage. Clicks reach recordEvent through the ViewEventHandler hooks, which read a
 * button name from a view tag or an item name from a list tag by position, and always return
 * false.
 */
package analytics.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import analytics.event.storage.LogStorage;

import app.webrtc.camera.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import track.view.PageTracker;
import track.view.TrackablePage;
import track.view.ViewEventHandler;

/**
 * The counting SDK's core for one app key and channel: a session (transaction) with a running
 * sequence number, the segmentation sent with every event, and the events themselves, kept in
 * LogStorage until UploadTask sends them. It is also the click handler the page tracker hooks into
 * the pages' views: a view tagged with a button name (key -65534) or a list tagged with item names
 * (key -65533) records a "click".
 */
public class EventTracker implements ViewEventHandler {
    /**
     * One tracker per appKey + "|" + channel, created on first request.
     */
    private static final HashMap<String, EventTracker> INSTANCES = new HashMap<>();

    public final String appKey;
    public final String channel;
    public String session;
    /**
     * Incremented once per recorded event under this tracker's lock; beginTransaction resets it to
     * 0.
     */
    public int sequence = 0;
    public boolean started = false;
    /**
     * One worker thread, so inserts run off the caller's thread in the order recordEvent submitted
     * them.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ClickListener clickListener;
    public PageTracker activityTracker;
    public HashMap<String, Object> segmentation = new HashMap<>();

    private EventTracker(String appKey, String channel) {
        this.appKey = appKey;
        this.channel = channel;
    }

    public static synchronized EventTracker getInstance(String appKey, String channel) {
        String key = appKey + "|" + channel;
        EventTracker tracker = INSTANCES.get(key);
        if (tracker == null) {
            tracker = new EventTracker(appKey, channel);
            INSTANCES.put(key, tracker);
        }
        return tracker;
    }

    public synchronized boolean isInitialized() {
        return started;
    }

    /** Whether the configuration turned counting off. */
    public boolean isDisabled(Context context) {
        // Reads through getConfig, so the first check also stores the default config, whose
        // enabled is true.
        return !ConfigManager.getInstance(appKey, channel).getConfig(context).enabled;
    }

    /** Starts a new session: a fresh id, the sequence back at 0. */
    public synchronized void beginTransaction(Context context) {
        // Both fields change under the tracker's lock, which recordEvent also holds while reading
        // them, so an event never pairs a new session with the old count.
        session = UUID.randomUUID().toString();
        sequence = 0;
    }

    public synchronized void setSegmentation(Map<String, Object> params) {
        // The map is copied, so later changes to the caller's map don't reach events; null clears
        // the segmentation.
        segmentation = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
    }

    /** Server time minus local time (ms); 0 makes ViewUtils.timeMillis use the local clock. */
    public void setTimeOffset(long offset) {
        // Locks the ConfigManager class so that the two statics are written together.
        synchronized (ConfigManager.class) {
            if (offset == 0L) {
                ConfigManager.timeOffsetMs = 0L;
                ConfigManager.bootTimeAtSync = 0L;
            } else {
                ConfigManager.bootTimeAtSync = SystemClock.elapsedRealtime();
                // Example: an offset of 5000 at local time 1000000 stores 1005000, the server time
                // now, next to the elapsed-realtime stamp taken just before.
                ConfigManager.timeOffsetMs = System.currentTimeMillis() + offset;
            }
        }
    }

    /** Follows the application's activities so their views' clicks are recorded. */
    public synchronized void registerPageTracking(Context context) {
        // Registers at most once per tracker, and only when the application context is an
        // Application, since that is where lifecycle callbacks are registered.
        if (activityTracker != null || context == null
                || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        activityTracker = new PageTracker(appKey, channel, this);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityTracker);
    }

    /**
     * Stores one event with the segmentation, the session and its next sequence number; dropped
     * before init or while counting is off. The keys the configuration excludes are left out.
     */
    public void recordEvent(final Context context, final String eventName, Map<String, Object> params) {
        // These checks run before any work, so events sent before start or while counting is
        // disabled are lost, not queued.
        if (context == null || !isInitialized() || isDisabled(context)) {
            return;
        }
        final JSONObject props = new JSONObject();
        try {
            synchronized (this) {
                // The order sets precedence: a param with the same key as a segmentation entry
                // overwrites it, and session and sequence overwrite both.
                for (Map.Entry<String, Object> e : segmentation.entrySet()) {
                    props.put(e.getKey(), e.getValue());
                }
                if (params != null) {
                    for (Map.Entry<String, Object> e : params.entrySet()) {
                        props.put(e.getKey(), e.getValue());
                    }
                }
                props.put("session", session);
                // Post-increment: the first event after beginTransaction carries 0, the next 1.
                props.put("sequence", sequence++);
            }
            // Applied to the merged object, session and sequence included, so excluding either key
            // drops it from the event.
            for (String key : ConfigManager.getInstance(appKey, channel).getConfig(context).excludeKeys) {
                props.remove(key);
            }
        } catch (Exception e) {
            // A JSON error, such as a NaN or infinite double that put rejects, logs the event name
            // and drops the event.
            ViewUtils.debugLog(appKey, channel, "bad event " + eventName + ": " + e);
            return;
        }
        final ConfigManager.EventRecord record = new ConfigManager.EventRecord();
        record.eventName = eventName;
        record.timestamp = ViewUtils.timeMillis();
        record.simOperator = ConfigManager.getInstance(appKey, channel).carrier;
        record.networkType = ViewUtils.networkType;
        record.properties = props;
        try {
            // If the package info cannot be read, lastUpdateTime stays 0 and the event is still
            // stored.
            record.lastUpdateTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception ignored) {
        }
        // The record is fully filled before submit and not touched afterwards, so the worker
        // thread sees all its fields.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                LogStorage.getInstance(context, appKey, channel).insert(record);
            }
        });
    }

    private void recordClick(View view, String buttonName) {
        if (view == null || TextUtils.isEmpty(buttonName)) {
            return;
        }
        Activity activity = ViewUtils.getViewActivity(view);
        // Only activities implementing TrackablePage give a page name; otherwise the stored event
        // has no page_name, since putting null into a JSONObject removes the key.
        String pageName = activity instanceof TrackablePage ? ((TrackablePage) activity).getTrackName(activity) : null;
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("button_name", buttonName);
        recordEvent(view.getContext(), "click", map);
        // The listener is called even when recordEvent dropped the event, and gets the same map.
        if (clickListener != null) {
            clickListener.onViewClicked(pageName, buttonName, map);
        }
    }

    @Override
    public boolean interceptClick(ClickForwarder onClickListener, View view) {
        // Tag key -65534 holds the button name; a missing or non-String tag passes null, which
        // recordClick ignores.
        Object name = view == null ? null : view.getTag(-65534);
        recordClick(view, name instanceof String ? (String) name : null);
        return false;
    }

    @Override
    public boolean interceptItemClick(ItemClickForwarder onItemClickListener, AdapterView<?> parent, View view, int position) {
        Object names = parent == null ? null : parent.getTag(-65533);
        // The bounds check skips positions outside the name list, for example position 3 of a list
        // of 3 names.
        if (names instanceof List && position >= 0 && position < ((List<?>) names).size()) {
            Object name = ((List<?>) names).get(position);
            // Falls back to the parent when no item view is given, so an activity can still be
            // found from it.
            recordClick(view != null ? view : parent, name == null ? null : name.toString());
        }
        return false;
    }

    @Override
    public boolean interceptFocusChange(FocusForwarder onFocusChangeListener, View v, boolean hasFocus) {
        // Focus changes are not recorded.
        return false;
    }
}
