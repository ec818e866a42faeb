/*
 * Gates a CBG login once permissions are granted. It reads the stored account config and calls
 * cbgLogin only when evoke is enabled and the caller passes verification against the configured
 * evoke keys and values. Either refusal reports error code 7 to the callback, each with its own
 * message.
 */
package com.netease.mpay;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;

public class MpayApi$34 implements ApiManager.PermissionGrantedCallback {
    public final MpayApi api;

    public final UserTicketCallback callback;

    public final MpayRoute.CbgCallbackInfo info;

    public MpayApi$34(final MpayApi api, UserTicketCallback userTicketCallback, MpayRoute.CbgCallbackInfo info) {
        this.api = api;
        callback = userTicketCallback;
        this.info = info;
    }

    @Override
    public void onPermissionGranted() {
        AccountData accountData = new AccountCacheStore(api.activity, api.gameId).getConfigStore().getAccountData();
        if (!accountData.evokeEnabled) {
            Logger.info("MpayApi CBG: game_evoke not enabled");
            callback.onFailure(7, "game_evoke not enable");
        } else if (!info.verifyCaller(api.activity, accountData.evokeKeys, accountData.evokeValues)) {
            Logger.info("MpayApi CBG: params verify failed by config");
            callback.onFailure(7, "game_evoke params verify fail");
        } else {
            ApiManager.getInstance().cbgLogin(api.activity, api.gameId, api.config, info, callback, null);
        }
    }
}
