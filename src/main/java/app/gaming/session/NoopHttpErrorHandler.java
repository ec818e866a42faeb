/*
 * Shared HTTP failure callback that ignores every failure; reportDeviceInfo uses it.
 */
package app.gaming.session;

import com.netease.android.zennorio.network.SimpleHttp;

public final class NoopHttpErrorHandler implements SimpleHttp.FailureCallback {
    public static final NoopHttpErrorHandler INSTANCE = new NoopHttpErrorHandler();
    private NoopHttpErrorHandler() {}

    @Override
    public final void onFailure(int code, String message) {
    }
}
