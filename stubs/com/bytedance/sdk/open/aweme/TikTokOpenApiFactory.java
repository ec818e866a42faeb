package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/**
 * Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls.
 * An authorization request goes to the Douyin app by intent (false without the app). The answer
 * the Douyin app sends back to the caller's entry screen: an authorization answer (type 2) is read
 * from the intent's extras and handed to onResp; anything else is an error intent.
 */
public class TikTokOpenApiFactory {

    static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    public static TiktokOpenApi create(final Activity activity) {
        return new TiktokOpenApi() {
            @Override
            public boolean authorize(Authorization.Request request) {
                try {
                    activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                activity.startActivity(new Intent("com.aweme.opensdk.action.authorize").setPackage(DOUYIN_PACKAGE)
                        .putExtra(Authorization.Response.KEY_STATE, request.state)
                        .putExtra("_bytedance_params_scope", request.scope)
                        .putExtra("_bytedance_params_caller_package", activity.getPackageName()));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, TikTokApiEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                // Only authorization answers reach onResp in this stub; any other type, such as a
                // share result, goes to onErrorIntent, while the SDK also hands share answers to
                // onResp.
                if (extras == null || extras.getInt(BaseResp.KEY_TYPE, 0) != Authorization.TYPE) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response resp = new Authorization.Response();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
