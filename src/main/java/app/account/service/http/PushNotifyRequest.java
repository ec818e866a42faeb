/*
 * GET request to the given URL whose response is parsed as PushNotifyResponse.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.account.http.PushNotifyResponse;

public final class PushNotifyRequest extends SimpleHttp.GetRequest<PushNotifyResponse> {
    public PushNotifyRequest(String str) {
        super(str);
    }
}
