/*
 * GET request whose response is typed as an ActivityBanner; only the url argument reaches the base
 * request.
 */
package app.config;

import app.game.info.ActivityBanner;

import com.netease.android.zennorio.network.SimpleHttp;

public final class ActivityStatusRequest extends SimpleHttp.GetRequest<ActivityBanner> {
    public ActivityStatusRequest(String str, String url) {
        super(url);
    }
}
