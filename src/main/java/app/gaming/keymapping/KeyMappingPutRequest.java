/*
 * PATCH request for a key mapping, built the same way as its POST counterpart: the second argument
 * is the URL and the third the JSON body, and the two callbacks are kept in fields and installed
 * on the request.
 */
package app.gaming.keymapping;

import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.network.SimpleHttp;

public class KeyMappingPutRequest extends SimpleHttp.PatchRequest<KeyMappingResponse> {
    public final String url3;
    public final SimpleHttp.FailureCallback errorListener;
    public final SimpleHttp.ResultCallback2 successListener3;

    public KeyMappingPutRequest(RemoteKeyMappingStore remoteKeyMappingStore_1, String url_1, String string,
                                SimpleHttp.FailureCallback failureListener, SimpleHttp.ResultCallback2 successListener) {
        super(url_1);
        url3 = string;
        errorListener = failureListener;
        successListener3 = successListener;
        body = url3;
        failureCallback = errorListener;
        resultCallback = successListener3;
    }
}
