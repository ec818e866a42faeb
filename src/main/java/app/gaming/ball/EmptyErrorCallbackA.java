/*
 * Failure callback that ignores the error code and message; the single INSTANCE, created when the
 * class loads, is the only way to get one.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public final class EmptyErrorCallbackA implements SimpleHttp.FailureCallback {
    public static final app.gaming.ball.EmptyErrorCallbackA INSTANCE;

    private EmptyErrorCallbackA() {
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
    }

    static {
        app.gaming.ball.EmptyErrorCallbackA instance = new app.gaming.ball.EmptyErrorCallbackA();
        INSTANCE = instance;
    }
}
