/*
 * Receives the bridge login outcome. Success records a cloud-login success statistic and passes
 * the user to the API's authentication callback, if one is set. Failure records a fail statistic
 * and falls back to the normal login with the stored request code.
 */
package com.netease.mpay;

import com.netease.mpay.widget.StatTracker;

public class MpayApi$7$1 implements BackgroundAuthenticationCallback {
    public final MpayApi$7 outer;

    public MpayApi$7$1(MpayApi$7 outer) {
        this.outer = outer;
    }

    @Override
    public void onLoginSuccess(User user) {
        Logger.log("mpay-cloud,loginUserWithExecutor,\u767b\u5f55\u6210\u529f\uff0c\u8d70mAuthenticationCallback");
        StatTracker.trackCloudLoginFinish(outer.api.activity, "success", "");
        if (outer.api.authenticationCallback != null) {
            outer.api.authenticationCallback.onLoginSuccess(user);
        }
    }

    @Override
    public void onLoginFail(String msg) {
        Logger.log("mpay-cloud,loginUserWithExecutor,\u767b\u5f55\u5931\u8d25\uff0c\u8d70\u539f\u6709\u767b\u5f55\u6d41\u7a0b\uff0c\u9519\u8bef\u4fe1\u606f\uff1a" + msg);
        StatTracker.trackCloudLoginFinish(outer.api.activity, "fail", "by_urs_cookie failed");
        // The fallback runs whatever the failure message says.
        outer.api.fallbackLogin(outer.requestCode);
    }
}
