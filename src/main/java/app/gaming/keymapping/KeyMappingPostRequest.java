/*
 * POST request for a key mapping that sends its third constructor argument as the JSON body to the
 * URL given second. The given failure and result callbacks are kept in final fields and installed
 * as the request's own callbacks.
 */
package app.gaming.keymapping;

import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.network.SimpleHttp;

public class KeyMappingPostRequest extends SimpleHttp.PostRequest<KeyMappingResponse> {
    public final String url2;
    public final SimpleHttp.FailureCallback errorListener;
    public final SimpleHttp.ResultCallback2 successListener2;

    public KeyMappingPostRequest(RemoteKeyMappingStore remoteKeyMappingStore_1, String url_1, String string,
                                 SimpleHttp.FailureCallback failureListener, SimpleHttp.ResultCallback2 successListener) {
        super(url_1);
        url2 = string;
        errorListener = failureListener;
        successListener2 = successListener;
        body = url2;
        failureCallback = errorListener;
        resultCallback = successListener2;
    }
}
