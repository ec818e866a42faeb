package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/**
 * Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls.
 * The answer the Douyin app sends back to the caller's entry screen: an authorization answer
 * (type 2) is read from the intent's extras and handed to onResp; anything else is an error
 * intent.
 */
public class TikTokOpenApiFactory {

    public static TiktokOpenApi create(Activity activity) {
        return new TiktokOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, TikTokApiEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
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
