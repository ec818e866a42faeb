/*
 * GET request to the given URL whose response is parsed as ResponseLiveSetting.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.ResponseLiveSetting;

public final class LiveSettingRequest extends SimpleHttp.GetRequest<ResponseLiveSetting> {
    public LiveSettingRequest(String str) {
        super(str);
    }
}
