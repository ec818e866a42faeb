/*
 * Once the guest-login flow confirms binding, starts ApiManager's account binding on the API's
 * activity with its game id, user type, config and authentication callback, reusing the request
 * code given at construction.
 */
package com.netease.mpay;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.login2.GuestLoginTask;

public class MpayApi$11 implements GuestLoginTask.BindConfirmListener {
    public final MpayApi api;
    public final Integer requestCode;

    public MpayApi$11(final MpayApi api, Integer requestCode) {
        this.api = api;
        this.requestCode = requestCode;
    }

    @Override
    public void onBindConfirmed() {
        ApiManager.getInstance().bindAccount(api.activity, new BaseIntent.Params(api.gameId, api.userType, api.config), true, api.authenticationCallback, new ActivityLauncher.NavigationOptions(true), requestCode);
    }
}
