/*
 * GET request built from a URL, with its result typed as String.
 */
package app.gaming.session;

import com.netease.android.zennorio.network.SimpleHttp;

public final class StringHttpRequest extends SimpleHttp.GetRequest<String> {
    public StringHttpRequest(String url) {
        super(url);
    }
}
