/*
 * Failure callback that forwards the code and message to an optional delegate.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.network.SimpleHttp;

public final class HttpCallbackWrapper implements SimpleHttp.FailureCallback {
    public final SimpleHttp.FailureCallback delegate;

    @Override
    public final void onFailure(int code, String msg) {
        SimpleHttp.FailureCallback callback = delegate;
        // With a null delegate the failure is dropped with no effect.
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    public HttpCallbackWrapper(SimpleHttp.FailureCallback delegate) {
        this.delegate = delegate;
    }
}
