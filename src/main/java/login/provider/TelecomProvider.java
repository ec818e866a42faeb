/*
 * Adapts the telecom operator SDK to the AuthProvider contract. The constructor can initialise
 * CtAuth, and preLogin asks CtAuth to prefetch with two fixed 5000 ms timeouts plus a scaled
 * QuickLogin timeout. Token replies collected by AuthProvider.fetchToken are parsed in
 * handleTokenSuccess. Failures go both to the listener and to reportMonitor, which records a
 * MONITOR_GET_TOKEN event and then calls d.a().c().
 */
package login.provider;

import android.content.Context;
import android.text.TextUtils;

import app.webrtc.camera.ViewUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.utils.d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电信运营商一键登录提供程序
 */
public class TelecomProvider extends AuthProvider {


    /**
     * When accelerate is false the constructor touches no SDK state at all.
     */
    public TelecomProvider(Context context, String appKey, String appId, boolean accelerate) {
        if (accelerate) {
            // 初始化中国电信一键登录SDK
            CtAuth.getInstance().init(context, appKey, appId, null);
        }
    }

    @Override
    public void preLogin(String appKey, QuickLoginPreMobileListener listener) {
        // The third timeout is QuickLogin.prefetchNumberTimeout times 1000, so a value of 3 gives
        // 3000 alongside the two fixed 5000 values.
        CtAuth.getInstance().requestPreLogin(new CtSetting(5000, 5000,
                QuickLogin.prefetchNumberTimeout * 1000), new ResultListener() {
        }
        );
    }

    @Override
    public void requestToken(String appKey, QuickLoginTokenListener listener) {
        if (TextUtils.isEmpty(null) || TextUtils.isEmpty(null)) {
            listener.onGetTokenError(appKey, null);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // 将 accessToken 和 gwAuth 放入 返回对象中
                jsonObject.put("accessToken", null);
                jsonObject.put("gwAuth", null);
                // 调用getToken成功
                listener.onGetTokenSuccess(appKey, ViewUtils.encode(jsonObject.toString().getBytes()));
            } catch (JSONException e) {
                // 调用getToken错误
                e.printStackTrace();
                listener.onGetTokenError(appKey, e.toString());
                reportMonitor(appKey, 6, 0, e.toString());
            }
        }
    }

    /**
     * Expects JSON with an integer "result" that is 0 on success and the token in "data"; for
     * example {"result":0,"data":"abc"} yields token "abc", while {"result":-1} is reported as
     * step 5 with code -1.
     */
    @Override
    public void handleTokenSuccess(String body, String appKey, QuickLoginTokenListener listener) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            int resultCode = jsonObject.getInt("result");
            if (resultCode == 0) {
                String token = jsonObject.getString("data");
                listener.onGetTokenSuccess(appKey, token);
            } else {
                listener.onGetTokenError(appKey, "getToken failed:" + jsonObject.toString());
                reportMonitor(appKey, 5, resultCode, jsonObject.toString());
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing "result" or "data" key, lands here and is reported as
            // step 6 with result code 0.
            e.printStackTrace();
            listener.onGetTokenError(appKey, "getToken failed:" + e.toString());
            reportMonitor(appKey, 6, 0, e.toString());
        }
    }

    @Override
    public void handleTokenError(int errorCode, String errorMessage, String appKey, QuickLoginTokenListener listener) {
        // The transport error goes to the listener unchanged and is logged as step 5 with the
        // request's own code.
        listener.onGetTokenError(appKey, errorMessage);
        reportMonitor(appKey, 5, errorCode, errorMessage);
    }

    /**
     * Within this class the step tells failure kinds apart: 5 for a non-zero or transport result,
     * 6 for a JSON exception. The constant 1 sits where UnicomProvider passes 3, and each event
     * carries the current wall-clock time.
     */
    public final void reportMonitor(String key, int step, int resultCode, String msg) {
        d.a().b(d.b.MONITOR_GET_TOKEN,
                step,
                key,
                1,
                resultCode,
                0,
                msg,
                System.currentTimeMillis()
        );
        // c() runs right after each event is recorded, on the same shared d.a() instance.
        d.a().c();
    }

}
