/*
 * Failure callback that drops every error silently, shared as one INSTANCE that the static block
 * builds at class load.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public final class EmptyErrorCallbackB implements SimpleHttp.FailureCallback {
    public static final app.gaming.ball.EmptyErrorCallbackB INSTANCE;

    private EmptyErrorCallbackB() {
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
    }

    static {
        app.gaming.ball.EmptyErrorCallbackB instance = new app.gaming.ball.EmptyErrorCallbackB();
        INSTANCE = instance;
    }
}
