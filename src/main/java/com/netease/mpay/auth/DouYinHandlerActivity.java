/*
 * Receives the DouYin SDK's callback Intent and turns it into an AuthResult broadcast on the
 * DouYin action, after which the activity finishes. onCreate applies the shared locale and reads
 * an app key. Only when that key is non-empty does it hand the Intent to the SDK, which then calls
 * onResp or onErrorIntent. onResp sends the auth code as success only when the state matches a
 * TimeTokenVerifier token; every other handled outcome sends code 1.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.netease.mpay.ActivityUtil;
import com.netease.mpay.AppConfig;
import com.netease.mpay.LocaleConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.R;

public class DouYinHandlerActivity extends Activity implements TikTokApiEventHandler {
    public TiktokOpenApi openApi;
    public Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("DouYinHandlerActivity onCreate");
        super.onCreate(savedInstanceState);
        LocaleConfig localeConfig = AppConfig.localeConfig;
        if (localeConfig != null) {
            localeConfig.applyLocale(this);
        }
        // Kept in a field because the callbacks below build failure text from it after onCreate
        // returns.
        resources = this.getResources();

        String key = null;
        try {
            key = (String) ActivityUtil.getAppKey(this, 21);
        } catch (Exception e) {
            Logger.error(e);
        }
        // Without a key, handleIntent is never called, so failure is reported at once.
        if (TextUtils.isEmpty(key)) {
            new AuthResult(1, resources.getString(R.string.netease_mpay__login_failed)).sendBroadcastAndFinish(this, "com.netease.mpay.auth.DouYinAuthBroadCast");
        } else {
            openApi = TikTokOpenApiFactory.create(this);
            openApi.handleIntent(this.getIntent(), this);
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        new AuthResult(1, resources.getString(R.string.netease_mpay__login_failed)).sendBroadcastAndFinish(this, "com.netease.mpay.auth.DouYinAuthBroadCast");
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.info("DouYinAuth onResp");
        try {
            // 2: authorization response
            if (baseResp.getType() == 2) {
                Authorization.Response authResp = (Authorization.Response) baseResp;
                // A null or mismatched state, or a failed cast, all reach the catch and report
                // code 1.
                boolean timeComparison = new AuthResult.TimeTokenVerifier(this).verifyToken(authResp.state);

                if (!timeComparison) {
                    throw new Exception();
                }
                // A success flag with an empty authCode still counts as failure.
                if (authResp.isSuccess() && !TextUtils.isEmpty(authResp.authCode)) {
                    new AuthResult(0, authResp.authCode).sendBroadcastAndFinish(this, "com.netease.mpay.auth.DouYinAuthBroadCast");
                } else {
                    new AuthResult(1, resources.getString(R.string.netease_mpay__login_failed)).sendBroadcastAndFinish(this, "com.netease.mpay.auth.DouYinAuthBroadCast");
                }
            }
        } catch (Exception e) {
            new AuthResult(1, resources.getString(R.string.netease_mpay__login_failed)).sendBroadcastAndFinish(this, "com.netease.mpay.auth.DouYinAuthBroadCast");
        }
    }
}
