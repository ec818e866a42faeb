/*
 * Adapts a Runnable to a SimpleHttp result callback: on any result it runs the callback, if one
 * was given, and ignores the response.
 */
package app.gaming.session;

import com.netease.android.zennorio.network.SimpleHttp;

public final class RunnableCallback implements SimpleHttp.ResultCallback2 {
    public final Runnable callback;

    @Override
    public final void onResult(Object response) {
        Runnable callback = this.callback;
        SimpleHttp.Response receipt = (SimpleHttp.Response) response;
        if (callback != null) {
            callback.run();
        }
    }

    public RunnableCallback(Runnable callback) {
        this.callback = callback;
    }
}
