/*
 * Parses a config response, logs it, and passes the JSON object to the config callback on the
 * calling thread, without posting it to a handler.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;
import app.core.store.AccountStore;

import org.json.JSONObject;

public final class ConfigSuccessCallback implements SimpleHttp.SuccessListener {
    public final AccountHttpService service;
    public final AccountStore.AccountStoreCallback configCallback;

    public ConfigSuccessCallback(AccountHttpService service, AccountStore.AccountStoreCallback configCallback) {
        this.service = service;
        this.configCallback = configCallback;
    }

    @Override
    public final void onSuccess(String str) {
        try {
            JSONObject json = new JSONObject(str);
            XLogFileUtil.logInfo(this.service.tag, "get config result: " + json);
            AccountStore.AccountStoreCallback callback = this.configCallback;
            // The callback runs inside the try, so anything it throws, such as a rethrown
            // JSONException, is caught and only logged.
            if (callback != null) {
                callback.onResult(json);
            }
        } catch (Exception e) {
            XLogFileUtil.logErrorStack(this.service.tag, e);
        }
    }

}
