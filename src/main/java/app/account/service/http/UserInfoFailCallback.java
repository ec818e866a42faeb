/*
 * Handles a failed user info request: the code and message go to KeyIndexer.logJoined with the
 * service tag, then to the caller's failure callback if one was given.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;

import common.util.text.path.KeyIndexer;

public final class UserInfoFailCallback implements SimpleHttp.FailureCallback {
    public final AccountHttpService service;
    public final SimpleHttp.FailureCallback failCallback;

    public UserInfoFailCallback(AccountHttpService accountHttpService, SimpleHttp.FailureCallback failureCallback) {
        this.service = accountHttpService;
        this.failCallback = failureCallback;
    }

    @Override
    public final void onFailure(int i, String str) {
        // Logging comes first, so the failure is recorded even when there is no callback.
        KeyIndexer.logJoined("getUserInfo failed ", i, ", ", str, this.service.tag);
        SimpleHttp.FailureCallback failureCallback = this.failCallback;
        if (failureCallback != null) {
            failureCallback.onFailure(i, str);
        }
    }
}
