/*
 * Singleton SimpleHttp result callback that only casts the result to SimpleHttp.Response. A result
 * of any other type would throw ClassCastException.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public final class IgnoreResponseListener implements SimpleHttp.ResultCallback2 {

    public static final IgnoreResponseListener INSTANCE = new IgnoreResponseListener();

    private IgnoreResponseListener() {
    }

    @Override
    public final void onResult(Object result) {
        SimpleHttp.Response response = (SimpleHttp.Response) result;
    }

}
