package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the QQ open SDK (com.tencent.tauth, not served by Maven Central): only the members the app calls.
 * The stand-in sees whether QQ is installed and hands it the share parameters by intent; the
 * result comes back through onActivityResultData.
 */
public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_LOGIN = 11101;

    public final String appId;
    public final Context context;
    public final String authority;

    Tencent(String appId, Context context, String authority) {
        this.appId = appId;
        this.context = context;
        this.authority = authority;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, context, authority);
    }

    static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isQQInstalled(Context context) {
        return installed(context);
    }

    public static boolean isSupportPushToQZone(Context context) {
        return installed(context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        try {
            activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new UiError(-6, e.getMessage(), null));
            }
        }
    }

    /** true when the result was a QQ share's or login's and went to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // On success the listener gets the result's extras Bundle, or null, whereas the real
            // SDK hands onComplete a JSONObject parsed from QQ's reply.
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context, null);
    }

    /**
     * Asks QQ to sign the user in for this app (scope null: the default one); QQ's answer comes
     * back to the activity under REQUEST_LOGIN. Without QQ the listener hears an error at once.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.mobileqq.LOGIN");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appid", appId);
        intent.putExtra("scope", scope == null ? "all" : scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new UiError(-6, e.getMessage(), null));
            }
        }
    }
}
