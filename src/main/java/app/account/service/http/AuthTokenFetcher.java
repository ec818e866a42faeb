/*
 * Parses an auth token response and hands the outcome to AuthTokenCallbackTask through the app's
 * main handler, so the callbacks run from that handler and not on the caller's thread. A parsed
 * token goes to the success callback; an exception is logged and then goes to the failure
 * callback.
 */
package app.account.service.http;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

import org.json.JSONObject;

public final class AuthTokenFetcher implements SimpleHttp.SuccessListener {
    public final SimpleHttp.FailureCallback failCallback;
    public final AccountHttpService service;
    public final SimpleHttp.ResultCallback2 successCallback;
    public AuthTokenFetcher(AccountHttpService service, SimpleHttp.ResultCallback2 successCallback, SimpleHttp.FailureCallback failCallback) {
        this.service = service;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public final void onSuccess(final String str) {
        try {
            // A response without auth_token yields an empty string, which still counts as success.
            final String authToken = new JSONObject(str).optString("auth_token", "");
            CGApp.INSTANCE.getMainHandler().post(new AuthTokenCallbackTask(0, this, authToken));
        } catch (final Exception e) {
            String tag = this.service.tag;
            XLogFileUtil.logErrorStack(tag, e);
            CGApp.INSTANCE.getMainHandler().post(new AuthTokenCallbackTask(1, this, e));
        }
    }
}
