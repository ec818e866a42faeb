/*
 * A package-private POST request that ReporterImpl uses to send client errors; it posts the given
 * content and ignores any failure.
 */
package app.report;

import com.netease.android.zennorio.network.SimpleHttp;

final class SilentPostRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {

    private static final class SilentResponseListener implements SimpleHttp.FailureCallback {
        static final SilentResponseListener INSTANCE = new SilentResponseListener();

        public final void onFailure(int code, String msg) {
        }

        SilentResponseListener() {
        }
    }

    SilentPostRequest(String content, String requestUrl, String url) {
        super(url);

        body = content;
        // The shared listener's onFailure is empty, so a failed request triggers no further work.
        failureCallback = SilentResponseListener.INSTANCE;
    }
}
