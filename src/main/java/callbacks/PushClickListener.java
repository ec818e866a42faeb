/*
 * Handles a click on either button of the notification-permission prompt, chosen by the mode given
 * at construction, and logs each click with its mode.
 */
package callbacks;

import android.view.View;

import com.netease.android.cloud.push.PushActivity;

import app.xlog.XLogFileUtil;

/**
 * The buttons of the notification-permission prompt: 0 ("I know") opens the app's notification
 * settings, 1 ("never ask again") records that the prompt is not to be shown again. The dialog
 * closes itself after either.
 */
public final class PushClickListener implements View.OnClickListener {
    /** Preferences of the push notices (the same file as the notify switch). */
    public static final String PREFS = "enhance_notify_push";
    public static final String KEY_NEVER_ASK = "never_ask_notify_permission";

    public final int mode;
    public final PushActivity activity;

    public PushClickListener(int mode, PushActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        XLogFileUtil.logInfo(activity.logTag, "notify permission click " + mode);
        // Only 0 opens the settings; every other mode, not only 1, stores the never-ask flag.
        if (mode == 0) {
            PushActivity.openAppSettings(activity);
        } else {
            // Mode 0 is MODE_PRIVATE; apply saves the flag in the background, and mode 0 clicks
            // leave the flag untouched.
            activity.getSharedPreferences(PREFS, 0).edit().putBoolean(KEY_NEVER_ASK, true).apply();
        }
    }
}
