/*
 * Delivers a fetch outcome to the fetcher's callbacks when the handler that AuthTokenFetcher posts
 * it to runs it. Type 0 passes the payload as a token string to the success callback; type 1
 * passes it as an exception to the failure callback; any other type throws NullPointerException.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;

public final class AuthTokenCallbackTask implements Runnable {
    public final int type;
    public final Object fetcher;
    public final Object payload;

    public AuthTokenCallbackTask(int type, Object fetcher, Object payload) {
        this.type = type;
        this.fetcher = fetcher;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                final SimpleHttp.ResultCallback2 resultCallback = ((AuthTokenFetcher) this.fetcher).successCallback;
                if (resultCallback != null) {
                    resultCallback.onResult((String) this.payload);
                }
                break;

            case 1:
                final SimpleHttp.FailureCallback failCallback = ((AuthTokenFetcher) this.fetcher).failCallback;
                if (failCallback != null) {
                    // -1 is reported as the code, along with the exception's message.
                    failCallback.onFailure(-1, ((Exception) this.payload).getMessage());
                }
                break;

            default:
                throw null;
        }
    }
}
