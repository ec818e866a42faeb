package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.WbAuthListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Stand-in for the Weibo Android SDK (com.sina.weibo.sdk, not served by Maven Central): only the members the app calls.
 * The stand-in API sees whether the Weibo app is installed; with no Weibo app there is nothing to
 * hand a message to, so a share reports an error when its result intent comes back, and an
 * authorization (which would sign in through the Weibo app or its web page) signs nobody in: it
 * answers that Weibo is not installed.
 */
public class WBAPIFactory {
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWBAPI createWBAPI(Context context) {
        return new StandInApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    static final class StandInApi implements IWBAPI {
        final Context context;
        AuthInfo authInfo;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        /**
         * Does nothing in this stub, while the real SDK turns its own log output on or off with
         * this switch.
         */
        @Override
        public void setLoggerEnable(boolean enable) {
        }

        @Override
        public boolean isWBAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWBAppSupportMultipleImage() {
            return isWBAppInstalled();
        }

        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            // The message and clientOnly are ignored, so only a bare request reaches the Weibo
            // app; the real SDK packs the message into the request.
            Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
            intent.setPackage(WEIBO_PACKAGE);
            try {
                activity.startActivityForResult(intent, 10001);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void authorize(final WbAuthListener listener) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Reports an error even when Weibo is installed, whereas the real SDK signs
                    // the user in through the app or its web page.
                    listener.onError(new UiError(-1, "Weibo is not installed", null));
                }
            });
        }

        @Override
        public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (callback == null) {
                return;
            }
            if (data == null) {
                callback.onCancel();
                return;
            }
            int code = data.getIntExtra("_weibo_resp_errcode", -1);
            if (code == 0) {
                callback.onComplete();
            } else if (code == 1) {
                callback.onCancel();
            } else {
                callback.onError(new UiError(code, data.getStringExtra("_weibo_resp_errstr"), null));
            }
        }
    }
}
