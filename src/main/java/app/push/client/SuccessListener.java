/*
 * Logs a successful post of an upload result with the URL it was built for; a null result is
 * rejected with a NullPointerException from the parameter check.
 */
package app.push.client;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessListener<T> implements SimpleHttp.ResultCallback2 {
    public final String url;

    @Override
    public void onResult(Object it) {
        if (!(it != null)) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        } else {
            XLogFileUtil.logInfo("LogService", "post upload result [" + this.url + "] success");
        }
    }

    public SuccessListener(String url) {
        this.url = url;
    }
}
