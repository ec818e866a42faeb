/*
 * Logs a failed post of an upload result under the LogService tag, with the URL it was built for,
 * the error code and the message.
 */
package app.push.client;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class FailureListener implements SimpleHttp.FailureCallback {
    @Override
    public final void onFailure(int code, String msg) {
        XLogFileUtil.logInfo("LogService", "post upload result [" + this.url + "] failed, " + code + ", " + msg);
    }

    public final String url;

    public FailureListener(String url) {
        this.url = url;
    }
}
