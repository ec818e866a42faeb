package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * Failure callback that ignores every error.
 */
public final class SilentErrorListener implements SimpleHttp.FailureCallback {

    public static final SilentErrorListener INSTANCE = new SilentErrorListener();

    private SilentErrorListener() {
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
