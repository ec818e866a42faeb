/*
 * Wraps an auth token failure callback: each failure is logged with its code and message, then
 * forwarded to the wrapped callback if one was given.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class AuthTokenFailCallback implements SimpleHttp.FailureCallback {
    public final SimpleHttp.FailureCallback callback;

    public AuthTokenFailCallback(SimpleHttp.FailureCallback failureCallback) {
        this.callback = failureCallback;
    }

    @Override
    public final void onFailure(int i, String str) {
        // This is logged even when no callback is set.
        XLogFileUtil.logErrorObjects("Fail to get auth_token " + i + ',' + str);
        SimpleHttp.FailureCallback failureCallback = this.callback;
        if (failureCallback != null) {
            failureCallback.onFailure(i, str);
        }
    }
}
