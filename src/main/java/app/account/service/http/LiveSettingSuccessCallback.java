/*
 * Passes a live setting result through to the caller's callback unchanged, and skips delivery when
 * the callback is null.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.ResponseLiveSetting;

public final class LiveSettingSuccessCallback<T> implements SimpleHttp.ResultCallback2 {
    public final SimpleHttp.ResultCallback2 successCallback;
    public LiveSettingSuccessCallback(SimpleHttp.ResultCallback2 resultCallback) {
        this.successCallback = resultCallback;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a ResponseLiveSetting; any other type throws ClassCastException
        // before the callback is reached.
        ResponseLiveSetting responseLiveSetting = (ResponseLiveSetting) result;
        SimpleHttp.ResultCallback2 resultCallback2 = this.successCallback;
        if (resultCallback2 != null) {
            resultCallback2.onResult(responseLiveSetting);
        }
    }
}
