/*
 * A shared result callback that accepts a response and does nothing further with it. The private
 * constructor keeps instance as the only object.
 */
package app.gaming.keymapping;

import com.netease.android.zennorio.network.SimpleHttp;

public final class EmptyResponseHandler implements SimpleHttp.ResultCallback2 {
    public static final EmptyResponseHandler instance = new EmptyResponseHandler();

    private EmptyResponseHandler() {}

    @Override
    public final void onResult(Object response) {
        final SimpleHttp.Response response2 = (SimpleHttp.Response) response;
    }
}
