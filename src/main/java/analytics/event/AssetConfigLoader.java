/*
 * Loads a JSON configuration bundled in the app's assets into the ConfigManager of the tracker's
 * app key and channel. run() reads the whole asset into memory, parses it with
 * ApiClient.parseConfig and stores the result as the manager's config; being a Runnable, it runs
 * on whatever thread the caller gives it.
 */
package analytics.event;

import android.content.Context;

import com.netease.mcount.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

import app.webrtc.camera.ViewUtils;

/**
 * Reads the local configuration shipped in the app's assets (a JSON object of the same form the
 * server sends) into the tracker's ConfigManager, until a remote one replaces it. A missing or
 * malformed file leaves the defaults.
 */
public class AssetConfigLoader implements Runnable {
    public final EventTracker tracker;
    public final Context context;
    public final String fileName;

    public AssetConfigLoader(EventTracker tracker, Context context, String fileName) {
        this.tracker = tracker;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Without a context the assets cannot be opened, so the run does nothing and config stays
        // as it was.
        if (context == null) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at the end of the asset, which ends the loop; each chunk of up
                // to 4096 bytes is appended to out.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            ConfigManager.ConfigData data = ApiClient.parseConfig(new JSONObject(out.toString("UTF-8")));
            ConfigManager manager = ConfigManager.getInstance(tracker.appKey, tracker.channel);
            // Locks the manager itself, the same monitor its synchronized getConfig holds, so this
            // swap is ordered with getConfig's lazy fill of config.
            synchronized (manager) {
                manager.config = data;
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, an I/O error or bad JSON, is only logged, and
            // config is left unchanged.
            ViewUtils.debugLog(tracker.appKey, tracker.channel, "no local config " + fileName + ": " + e);
        }
    }
}
