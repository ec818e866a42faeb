/*
 * GET request typed as a string map; only the url argument reaches the base request.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Map;

public final class HMLimitRequest extends SimpleHttp.GetRequest<Map<String, ? extends String>> {
    public HMLimitRequest(String str, String url) {
        super(url);
    }
}
