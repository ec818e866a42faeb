/*
 * Opens the app's settings through PushActivity.openAppSettings for the activity it was built
 * with. It neither dismisses the dialog nor finishes the activity itself.
 */
package app.push.client;

import android.view.View;

import com.netease.android.cloud.push.PushActivity;

/**
 * "Go to open" of the notification-permission prompt: opens the app's notification settings.
 */
public final class PermissionSettingsClickListener implements View.OnClickListener {
    public final PushActivity activity;

    public PermissionSettingsClickListener(PushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PushActivity.openAppSettings(activity);
    }
}
