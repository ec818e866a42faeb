/*
 * A POST request that sends the given content as its body and ignores failures through a shared
 * failure callback that does nothing.
 */
package app.report;

import com.netease.android.zennorio.network.SimpleHttp;

public final class QuietPostRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {

    private static final class QuietResponseListener implements SimpleHttp.FailureCallback {
        /**
         * One stateless instance serves every request.
         */
        static final QuietResponseListener INSTANCE = new QuietResponseListener();

        public final void onFailure(int code, String msg) {
        }

        QuietResponseListener() {
        }
    }

    public QuietPostRequest(String content, String requestUrl, String url) {
        super(url);
        this.body = content;

        failureCallback = QuietResponseListener.INSTANCE;
    }
}
