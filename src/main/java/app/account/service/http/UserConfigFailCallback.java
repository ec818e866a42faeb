/*
 * Handles a failed user config request by passing the code, message and service tag to
 * KeyIndexer.logJoined; the failure goes to no other callback.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;

import common.util.text.path.KeyIndexer;

public final class UserConfigFailCallback implements SimpleHttp.FailureCallback {
    public final AccountHttpService service;
    public UserConfigFailCallback(AccountHttpService accountHttpService) {
        this.service = accountHttpService;
    }

    @Override
    public final void onFailure(int i, String str) {
        KeyIndexer.logJoined("get user config failed, code ", i, ", msg ", str, this.service.tag);
    }
}
