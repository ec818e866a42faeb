/*
 * Singleton SimpleHttp failure callback whose onFailure does nothing, so any failure handed to it
 * is discarded.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public final class IgnoreErrorListener implements SimpleHttp.FailureCallback {

    public static final IgnoreErrorListener INSTANCE = new IgnoreErrorListener();

    private IgnoreErrorListener() {
    }

    @Override
    public final void onFailure(int code, String msg) {
    }

}
