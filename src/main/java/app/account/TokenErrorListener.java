/*
 * Failure callback for the auth-token request: it discards the code and message and gives the
 * waiting caller an empty token.
 */
package app.account;

import com.netease.android.zennorio.network.SimpleHttp;

import app.core.store.AccountStore;

public final class TokenErrorListener implements SimpleHttp.FailureCallback {
    public final AccountStore.ValueCallback<String> callback;

    public TokenErrorListener(AccountStore.ValueCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, String msg) {
        this.callback.onResult("");
    }
}
