/*
 * HTTP success callback that runs its stored runnable when a response arrives. A null runnable
 * makes it a no-op, and the response is not read.
 */
package app.gaming.session;

import com.netease.android.zennorio.network.SimpleHttp;

public final class RunnableSuccessListener implements SimpleHttp.ResultCallback2<SimpleHttp.Response> {
    public final Runnable callback;

    public RunnableSuccessListener(Runnable runnable) {
        this.callback = runnable;
    }

    @Override
    public final void onResult(SimpleHttp.Response response) {
        Runnable runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
    }
}
