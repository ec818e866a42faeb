/*
 * Handles the cancel path for a pending permission request. It clears the request's helper so it
 * is not consulted again, passes the request to its TaskCallback without setting granted, and then
 * logs the refusal.
 */
package app.core2;

import app.ui.contract.TaskCallback;
import app.utils.GamingCallback;
import app.xlog.XLogFileUtil;

public final class RefuseCallback implements GamingCallback.CancelCallback {
    public final PermissionManager request;

    @Override
    public final void onResult(Object o) {
        request.requestHelper = null;
        PermissionManager current = request;
        TaskCallback it = current.callback;


        if (it != null) {
            it.onComplete(request);
        }

        XLogFileUtil.logInfoObjects(request.tag, "user refuse", request.permission);
    }


    public RefuseCallback(PermissionManager request) {
        this.request = request;
    }
}
