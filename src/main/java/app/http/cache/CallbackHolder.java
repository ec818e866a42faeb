/*
 * Keeps one caller's callbacks while it waits on a shared CacheEntry: callback receives the
 * result, listener holds the FailureCallback and errorCallback holds the CancelChecker.
 */
package app.http.cache;

import com.netease.android.zennorio.network.SimpleHttp;

public class CallbackHolder<T> {
    public SimpleHttp.ResultCallback2<T> callback;
    public SimpleHttp.FailureCallback listener;
    public SimpleHttp.CancelChecker errorCallback;

    public CallbackHolder(SimpleHttp.ResultCallback2<T> callback,
                          SimpleHttp.FailureCallback listener,
                          SimpleHttp.CancelChecker errorCallback) {
        this.callback = callback;
        this.listener = listener;
        this.errorCallback = errorCallback;
    }
}
