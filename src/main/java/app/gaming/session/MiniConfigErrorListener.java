/*
 * HTTP failure callback that logs the code and message under the MiniV1Config tag, then runs the
 * optional runnable.
 */
package app.gaming.session;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class MiniConfigErrorListener implements SimpleHttp.FailureCallback {
    public final Runnable failCallback;

    public MiniConfigErrorListener(Runnable runnable) {
        this.failCallback = runnable;
    }

    @Override
    public final void onFailure(int code, String errMsg) {
        XLogFileUtil.logError("MiniV1Config", "query fail,code " + code + ", errMsg " + errMsg);
        Runnable runnable = this.failCallback;
        if (runnable != null) {
            runnable.run();
        }
    }
}
