/*
 * GET request to the given URL whose reply is typed as a plain SimpleHttp.Response.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public final class UrlRequestA extends SimpleHttp.GetRequest<SimpleHttp.Response> {
    public UrlRequestA(String url) {
        super(url);
    }
}
