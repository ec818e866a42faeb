/*
 * Failure callback whose onFailure discards code and message; the private constructor leaves the
 * static INSTANCE as its only object.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public final class EmptyErrorCallbackC implements SimpleHttp.FailureCallback {
    public static final app.gaming.ball.EmptyErrorCallbackC INSTANCE;

    private EmptyErrorCallbackC() {
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
    }

    static {
        app.gaming.ball.EmptyErrorCallbackC instance = new app.gaming.ball.EmptyErrorCallbackC();
        INSTANCE = instance;
    }
}
