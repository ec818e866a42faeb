/*
 * Logs failures to load push messages with their code and message; it holds no state, so one
 * shared instance serves every caller.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class PushLoadFailCallback implements SimpleHttp.FailureCallback {
    public static final PushLoadFailCallback instance = new PushLoadFailCallback();

    @Override
    public final void onFailure(int i, String str) {
        XLogFileUtil.logErrorObjects("Fail to load push messages " + i + ',' + str);
    }
}
