/*
 * Shared HTTP success callback that ignores the response; reportDeviceInfo pairs it with
 * NoopHttpErrorHandler.
 */
package app.gaming.session;

import com.netease.android.zennorio.network.SimpleHttp;

public final class NoopHttpSuccessListener implements SimpleHttp.ResultCallback2<SimpleHttp.Response> {
    public static final NoopHttpSuccessListener INSTANCE = new NoopHttpSuccessListener();
    private NoopHttpSuccessListener() {}

    @Override
    public final void onResult(SimpleHttp.Response response) {
    }
}
