/*
 * Defines the common shape of an operator login provider: subclasses implement number prefetch and
 * token request, while fetchToken gives a shared token request path. fetchToken sends the request
 * for appId either through ViewUtils.requestMobileNetwork or, when sdkAvailable is false, on a
 * started RequestThread. Both routes deliver the reply to handleTokenSuccess or handleTokenError,
 * which subclasses override to turn it into listener calls.
 */
package login.provider;

import android.content.Context;

import app.webrtc.camera.ViewUtils;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.utils.d;

import vendor.sdk.login.core.network.RequestThread;
import vendor.sdk.login.core.network.SwitchListener;

public abstract class AuthProvider {

    /**
     * Starts true, so fetchToken takes the requestMobileNetwork route unless something clears this
     * flag.
     */
    public boolean sdkAvailable = true;

    /**
     * 预取号
     * @param appKey 应用程序密钥
     * @param listener 预取号监听器
     */
    public abstract void preLogin(String appKey, QuickLoginPreMobileListener listener);

    /**
     * 获取token
     * @param appKey 应用程序密钥
     * @param listener token 监听器
     **/
    public abstract void requestToken(String appKey, QuickLoginTokenListener listener);

    /**
     * 获取token
     *
     * @param context  上下文
     * @param appId    应用id
     * @param appKey   应用程序密钥
     * @param listener token 监听器
     */
    public void fetchToken(
            Context context,
            String appId,
            String appKey,
            QuickLoginTokenListener listener
    ) {
        if (sdkAvailable) {
            o: 
            ViewUtils.requestMobileNetwork(context, appId, new SwitchListener() {
                @Override
                public void onMessage(String value) {
                    handleTokenSuccess(value, appKey, listener);
                }

                @Override
                public void onError(int resultCode, String resultInfo) {
                    // Only the error path records appId on the shared d.a() instance before
                    // delegating; the success path does not.
                    d.a().a_4.k = appId;
                    handleTokenError(resultCode, resultInfo, appKey, listener);
                }
            });
        } else {
            // 在单独的线程中请求
            SwitchListener switchListener = new SwitchListener() {
                @Override
                public void onMessage(String value) {
                    handleTokenSuccess(value, appKey, listener);
                }

                @Override
                public void onError(int resultCode, String resultInfo) {
                    d.a()
                            .a_4
                            .k = appId;
                    handleTokenError(resultCode, resultInfo, appKey, listener);
                }
            };
            // start() is used rather than a direct call, so fetchToken returns at once and the
            // reply arrives later through switchListener.
            RequestThread requestThread = new RequestThread(appId, switchListener);
            requestThread.start();
        }
    }

    /**
     * Empty by default, so a subclass that relies on fetchToken without overriding this never
     * tells the listener about success.
     */
    public void handleTokenSuccess(String body, String appKey, QuickLoginTokenListener listener) {

    }

    /**
     * Also empty by default; TelecomProvider overrides it to forward and report the error.
     */
    public void handleTokenError(int errorCode, String errorMessage, String appKey, QuickLoginTokenListener listener) {


    }

}
