/*
 * A POST request with an Object result, built from a URL string alone.
 */
package app.mini.account;

import com.netease.android.zennorio.network.SimpleHttp;

public final class BindAccountRequest extends SimpleHttp.PostRequest<Object> {
    public BindAccountRequest(String url) {
        super(url);
    }
}
