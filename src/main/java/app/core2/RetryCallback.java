/*
 * Handles the launch path for a pending permission request. It drops the helper, raises
 * requestCode, asks again for the permission and activity captured at construction, and returns
 * the same request.
 */
package app.core2;

import android.app.Activity;

import app.utils.GamingCallback;

public final class RetryCallback implements GamingCallback.LaunchCallback {
    public final String permission;
    public final Activity activity;

    public final PermissionManager request;

    @Override
    public Object handle(Object any) {
        request.requestHelper = null;
        PermissionManager target = request;
        target.requestCode++;
        request.requestPermission(permission, activity);
        return request;
    }


    public RetryCallback(PermissionManager request, String permission, Activity activity) {
        this.request = request;
        this.permission = permission;
        this.activity = activity;
    }
}
