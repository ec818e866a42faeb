/*
 * Adapts the unicom operator SDK to the AuthProvider contract. The constructor clears and disables
 * the SDK cache, then initialises SDKManager with the application context. fetchToken is replaced
 * by a direct OauthManager authorisation request and preLogin goes through UiOauthManager.
 * requestToken builds a JSON payload of access token and app MD5, encodes it with
 * ViewUtils.encode, and reports failures to the listener and the d.a() monitor.
 */
package login.provider;

import android.content.Context;
import android.text.TextUtils;

import app.webrtc.camera.ViewUtils;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.utils.d;
import com.sdk.base.api.CallBack;
import com.sdk.base.api.ToolUtils;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.login.cucc.UiOauthManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联通一键登录提供程序
 */
public class UnicomProvider extends AuthProvider {


    /**
     * Keeps the application context, not the passed one, so the provider does not hold on to an
     * Activity.
     */
    public Context appContext;

    public UnicomProvider(Context context, String appId, String appKey) {
        this.appContext = context.getApplicationContext();
        // Caching is switched off and the old cache cleared before init, so the SDK starts from an
        // empty cache.
        SDKManager.setUseCache(false);
        ToolUtils.clearCache(this.appContext);
        // Key is passed before id here, the reverse of this constructor's own parameter order.
        SDKManager.init(this.appContext, appKey, appId);
    }

    @Override
    public void fetchToken(Context context, String appId, String appKey, QuickLoginTokenListener listener) {
        OauthManager.getInstance(context).getAuthoriseCode(10, new CallBack<Object>() {
        }
        );
    }

    @Override
    public void preLogin(String appKey, QuickLoginPreMobileListener listener) {
        UiOauthManager.getInstance(appContext).login(10, new CallBack() {
        }
        );
    }

    @Override
    public void requestToken(String appKey, QuickLoginTokenListener listener) {
        if (!TextUtils.isEmpty(null)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // 将 accessToken 和 md5 放入 返回对象中
                jsonObject.put("accessToken", null);
                // The app's MD5 from ToolUtils travels in the same JSON object as the access
                // token.
                jsonObject.put("md5", ToolUtils.getAppMd5(appContext));

                // 调用getToken成功
                listener.onGetTokenSuccess(appKey, ViewUtils.encode(jsonObject.toString().getBytes()));
            } catch (JSONException e) {
                // 调用getToken错误
                e.printStackTrace();
                listener.onGetTokenError(appKey, e.toString());
                // Same MONITOR_GET_TOKEN event shape as TelecomProvider.reportMonitor, with step 6
                // for a JSON exception but 3 in the fourth position instead of 1.
                d.a().b(d.b.MONITOR_GET_TOKEN,
                        6,
                        appKey,
                        3,
                        0,
                        0,
                        e.toString(),
                        System.currentTimeMillis()
                );
                d.a().c();
            }
        } else {
            listener.onGetTokenError(appKey, null);
        }
    }

}
