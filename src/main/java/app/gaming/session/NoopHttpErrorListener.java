/*
 * Shared HTTP failure callback whose onFailure does nothing with the code or message.
 */
package app.gaming.session;

import com.netease.android.zennorio.network.SimpleHttp;

public final class NoopHttpErrorListener implements SimpleHttp.FailureCallback {
    public static final NoopHttpErrorListener INSTANCE = new NoopHttpErrorListener();
    private NoopHttpErrorListener() {}

    @Override
    public final void onFailure(int code, String message) {
    }
}
