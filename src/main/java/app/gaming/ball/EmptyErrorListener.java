/*
 * HTTP failure callback that discards the code and message; one shared INSTANCE is used
 * everywhere.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public final class EmptyErrorListener implements SimpleHttp.FailureCallback {

    public static final EmptyErrorListener INSTANCE = new EmptyErrorListener();

    private EmptyErrorListener() {
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
