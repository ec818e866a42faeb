/*
 * Shared failure callback that ignores the error code and message, so WebPageRequest failures have
 * no effect.
 */
package app.web.bridge;

import com.netease.android.zennorio.network.SimpleHttp;

public final class NoOpHttpCallback implements SimpleHttp.FailureCallback {
    public static final NoOpHttpCallback INSTANCE = new NoOpHttpCallback();

    private NoOpHttpCallback() {
    }

    @Override
    public final void onFailure(int i, String str) {
    }
}
