/*
 * Logs that the user declined notifications and does nothing else. Holding no state, a single
 * shared INSTANCE serves every prompt.
 */
package app.push.client;

import android.view.View;

import app.xlog.XLogFileUtil;

/**
 * "Not now" of the notification-permission prompt: nothing to do but close, which the dialog does
 * itself.
 */
public final class PermissionCancelClickListener implements View.OnClickListener {
    public static final PermissionCancelClickListener INSTANCE = new PermissionCancelClickListener();

    @Override
    public void onClick(View view) {
        XLogFileUtil.logInfo("PushActivity", "notify permission declined");
    }
}
