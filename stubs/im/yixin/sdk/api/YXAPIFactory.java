package im.yixin.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Yixin open SDK (im.yixin.sdk, not served by Maven Central): only the members the app calls.
 * The stand-in API hands a request to the Yixin app by intent, with the app's key and the caller's
 * package (the app answers the caller's YiXinHandlerActivity); without the app, or without a key,
 * nothing is sent and sendRequest returns false.
 */
public class YXAPIFactory {
    static final String YIXIN_PACKAGE = "im.yixin";
    static final String ACTION_REQUEST = "im.yixin.sdk.api.action.REQUEST";

    public static IYXAPI createYXAPI(final Context context, final String appId) {
        return new IYXAPI() {
            boolean registered;

            @Override
            public boolean registerApp() {
                registered = !TextUtils.isEmpty(appId) && isInstalled();
                return registered;
            }

            @Override
            public boolean sendRequest(BaseReq req) {
                if (!registered || req == null) {
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                Intent intent = new Intent(ACTION_REQUEST).setPackage(YIXIN_PACKAGE)
                        .putExtras(bundle)
                        .putExtra("_yxapi_appid", appId)
                        .putExtra("_yxapi_caller_package", context.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            boolean isInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(YIXIN_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
