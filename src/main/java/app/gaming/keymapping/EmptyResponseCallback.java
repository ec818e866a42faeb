/*
 * Shared stateless result handler for requests whose response body is not needed; onResult ignores
 * whatever arrives.
 */
package app.gaming.keymapping;

import com.netease.android.zennorio.network.SimpleHttp;

public final class EmptyResponseCallback implements SimpleHttp.ResultCallback2<SimpleHttp.Response> {
    public final static EmptyResponseCallback INSTANCE = new EmptyResponseCallback();

    private EmptyResponseCallback() {
    }

    @Override
    public final void onResult(SimpleHttp.Response response) {
        // 忽略返回结果
    }
}
