/*
 * Keeps one settings object per app key and channel pair, handed out by getInstance from a static
 * map, plus the process-wide server clock sync in two statics. Other classes read and write the
 * public fields directly. getConfig lazily creates a default ConfigData and marks the manager
 * initialized, and code that replaces config locks the manager as getConfig does.
 */
package analytics.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The counting SDK's settings, one instance per app key and channel: the identifiers sent with
 * every request (ApiClient.addCommonParams), the server URL, and the remote configuration
 * (ApiClient.fetchConfig reads it; the defaults until one is stored in config). The server's
 * clock, once synced into timeOffsetMs/bootTimeAtSync, corrects ViewUtils.timeMillis.
 */
public class ConfigManager {
    /** Server time (ms) at the last sync; 0 while none happened. */
    public static long timeOffsetMs = 0L;
    /** SystemClock.elapsedRealtime() at the last sync. */
    public static long bootTimeAtSync = 0L;

    /**
     * Keyed by appKey + "|" + channel; getInstance only ever adds to it.
     */
    private static final HashMap<String, ConfigManager> INSTANCES = new HashMap<>();

    public final String appKey;
    public String channel;
    public String appVersion;
    public String deviceId;
    public String carrier;
    public String serverUrl = "https://mcount.service.example";
    public boolean initialized = false;
    /** The remote configuration once one was received; null until then. */
    public ConfigData config;

    private ConfigManager(String appKey, String channel) {
        this.appKey = appKey;
        this.channel = channel;
    }

    /**
     * Static and synchronized, so two threads asking for the same new pair still share one
     * instance.
     */
    public static synchronized ConfigManager getInstance(String appKey, String channel) {
        // Example: app key "a" and channel "b" give "a|b"; a null channel becomes the text "null"
        // in the key.
        String key = appKey + "|" + channel;
        ConfigManager manager = INSTANCES.get(key);
        if (manager == null) {
            manager = new ConfigManager(appKey, channel);
            INSTANCES.put(key, manager);
        }
        return manager;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /** The remote configuration, or the defaults while none was received. */
    public synchronized ConfigData getConfig(Context context) {
        // The first call with no remote config stores the defaults, so later calls return that
        // same object until something replaces config.
        if (config == null) {
            config = new ConfigData();
        }
        initialized = true;
        return config;
    }

    // Set by the account SDK's StatTracker.init.
    public boolean reportEnabled = false;
    public boolean encrypt = false;
    /** 1 for the test servers, 0 for production. */
    public int environment = 0;

    /** The name of the folder this app key and channel keep their files in. */
    public String getStoreName() {
        // Example: app key "k" and channel "c" give "mcount_k_c"; LogStorage builds its database
        // name the same way with ".db" appended.
        return "mcount_" + appKey + "_" + channel;
    }

    /** Remote configuration, as ApiClient.parseConfig reads it. */
    public static class ConfigData {
        public boolean enabled = true;
        /** Milliseconds, despite the name (parseConfig multiplies the seconds by 1000). */
        public int uploadIntervalSec = 60 * 1000;
        public boolean uploadOnlyWifi = false;
        public int uploadBatchSize = 50;
        public int maxCacheItems = 1000;
        public int maxItemsPerRound = 200;
        /**
         * Seven days in seconds: 604800.
         */
        public long expireTimeSec = 7L * 24 * 3600;
        public List<String> excludeKeys = new ArrayList<>();
        public String baseTransactionId = "";
        public String logLevel = "DISABLED";
        /**
         * Taken when the ConfigData is created, in seconds since the epoch.
         */
        public long loadTimeSec = System.currentTimeMillis() / 1000L;
    }

    /** One stored event (LogStorage), as ApiClient.postEvents sends it. */
    public static class EventRecord {
        /** Row id in LogStorage. */
        public long id;
        public String eventName;
        public long timestamp;
        public String simOperator;
        public String networkType;
        public String connectionState;
        public long lastUpdateTime;
        public JSONObject properties;
    }
}
