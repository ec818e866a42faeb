/*
 * GET request for FreeGameLimitResponse data, sent to the url argument as given.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.FreeGameLimitResponse;

public final class FreeTimeLimitRequest extends SimpleHttp.GetRequest<FreeGameLimitResponse> {
    public FreeTimeLimitRequest(String gameCode, String url) {
        super(url);
    }
}
