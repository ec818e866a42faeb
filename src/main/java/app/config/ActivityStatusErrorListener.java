/*
 * Failure handler shared as one instance for the activity status request. It logs one fixed error
 * line and ignores the failure code and message.
 */
package app.config;

import app.xlog.XLogFileUtil;

import com.netease.android.zennorio.network.SimpleHttp;

public final class ActivityStatusErrorListener implements SimpleHttp.FailureCallback {
    public static final ActivityStatusErrorListener INSTANCE = new ActivityStatusErrorListener();

    @Override
    public final void onFailure(int i, String str) {
        XLogFileUtil.logError("IndependentConfig", "syncActivityStatusWithGameCode fail");
    }
}
