/*
 * POST request whose reply is read as SimpleHttp.Response; LogUploader fills its params and
 * callbacks.
 */
package app.push.client;

import com.netease.android.zennorio.network.SimpleHttp;

public final class LogUploadRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public LogUploadRequest(String url) {
        super(url);
    }
}
