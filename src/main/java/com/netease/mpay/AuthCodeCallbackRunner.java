/*
 * Deferred step that applies the configured locale to the owner's activity, when one is set, then
 * hands the auth code and callback to the owner's handleAuthCode.
 */
package com.netease.mpay;

import com.netease.mpay.login2.LoginTask;

public class AuthCodeCallbackRunner implements Runnable {
    public final BaseApiAuthLoginActivity owner;
    public final String authCode;
    public final LoginTask.LoginCallback callback;

    public AuthCodeCallbackRunner(BaseApiAuthLoginActivity owner, String authCode,
                                  LoginTask.LoginCallback callback) {
        this.owner = owner;
        this.authCode = authCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The locale is applied before handling so the handler's UI uses it.
        if (null != AppConfig.localeConfig) {
            AppConfig.localeConfig.applyLocale(owner.activity);
        }
        owner.handleAuthCode(authCode, callback);
    }
}
