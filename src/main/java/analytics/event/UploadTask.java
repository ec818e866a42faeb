/*
 * Runnable that performs one upload pass for one app key and channel pair through
 * ViewUtils.uploadLogs.
 */
package analytics.event;

import android.content.Context;

import app.webrtc.camera.ViewUtils;

/**
 * Sends the stored events of one app key and channel (ViewUtils.uploadLogs); wifiOnly keeps them
 * stored while the device is not on Wi-Fi.
 */
public class UploadTask implements Runnable {
    public final Context context;
    public final String appKey;
    public final String channel;
    public final boolean wifiOnly;

    public UploadTask(Context context, String appKey, String channel, boolean wifiOnly) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        this.wifiOnly = wifiOnly;
    }

    @Override
    public void run() {
        try {
            ViewUtils.uploadLogs(context, appKey, channel, wifiOnly);
        } catch (Exception e) {
            ViewUtils.debugLog(appKey, channel, "upload failed: " + e);
        }
    }
}
