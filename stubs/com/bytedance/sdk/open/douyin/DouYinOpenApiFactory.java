package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls.
 * The stand-in API sees whether the Douyin app is installed and hands it the share request by
 * intent; without the app, share() returns false.
 */
public class DouYinOpenApiFactory {
    static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return openConfig != null;
    }

    /** null until init() has been given a config. */
    public static DouYinOpenApi create(final Activity activity) {
        if (config == null || activity == null) {
            return null;
        }
        return new DouYinOpenApi() {
            @Override
            public boolean isAppInstalled() {
                try {
                    activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isShareSupportFileProvider() {
                // The stub counts any installed Douyin app as able to take FileProvider shares,
                // while the SDK checks whether the installed version supports them.
                return isAppInstalled();
            }

            @Override
            public boolean share(Share.Request request) {
                if (request == null || !isAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent("com.aweme.opensdk.action.share");
                intent.setPackage(DOUYIN_PACKAGE);
                // Only the client key and caller entry go into the intent. The request's media,
                // hashtags and micro-app info are dropped, while the SDK hands them all to Douyin.
                intent.putExtra("_aweme_open_sdk_params_client_key", config.clientKey);
                intent.putExtra("_aweme_open_sdk_params_caller_local_entry", request.callerLocalEntry);
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }
}
