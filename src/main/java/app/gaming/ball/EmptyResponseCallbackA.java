/*
 * Result callback that discards the result object; use the single INSTANCE, created in the static
 * block, where a request's success needs no handling.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public final class EmptyResponseCallbackA implements SimpleHttp.ResultCallback2 {
    public static final app.gaming.ball.EmptyResponseCallbackA INSTANCE;

    private EmptyResponseCallbackA() {
    }

    @Override
    public final void onResult(Object t) {
    }

    static {
        app.gaming.ball.EmptyResponseCallbackA instance = new app.gaming.ball.EmptyResponseCallbackA();
        INSTANCE = instance;
    }
}
