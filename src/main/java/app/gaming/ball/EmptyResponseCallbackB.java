/*
 * Result callback that ignores whatever result arrives, shared as one INSTANCE built when the
 * class loads.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public final class EmptyResponseCallbackB implements SimpleHttp.ResultCallback2 {
    public static final app.gaming.ball.EmptyResponseCallbackB INSTANCE;

    private EmptyResponseCallbackB() {
    }

    @Override
    public final void onResult(Object t) {
    }

    static {
        app.gaming.ball.EmptyResponseCallbackB instance = new app.gaming.ball.EmptyResponseCallbackB();
        INSTANCE = instance;
    }
}
