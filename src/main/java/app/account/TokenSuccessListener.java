/*
 * Success callback for the auth-token request that passes the received token string unchanged to
 * the caller's value callback.
 */
package app.account;

import com.netease.android.zennorio.network.SimpleHttp;

import app.core.store.AccountStore;

public final class TokenSuccessListener<T> implements SimpleHttp.ResultCallback2<String> {
    public final AccountStore.ValueCallback<String> callback;

    public TokenSuccessListener(AccountStore.ValueCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String s) {
        this.callback.onResult(s);
    }
}
