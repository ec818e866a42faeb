/*
 * Handles callbacks from the Weixin SDK. onCreate builds an IWXAPI for an app id and passes it the
 * launching Intent, and the SDK then reports back through onResp. Auth responses go through
 * WeixinAuthResult into an AuthResult broadcast on the Weixin action, while pay responses only
 * close the activity. The static appId set by registerApp is shared process state and takes
 * precedence over the value read from the app key.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.os.Bundle;

import com.netease.mpay.ActivityUtil;
import com.netease.mpay.AppConfig;
import com.netease.mpay.LocaleConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinHandlerActivity extends Activity implements IWXAPIEventHandler {

    static public void registerApp(String app) {
        appId = app;
    }

    static public void unRegisterApp() {
        appId = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("WeixinHandlerActivity onCreate");
        super.onCreate(savedInstanceState);
        LocaleConfig localeConfig = AppConfig.localeConfig;
        if (localeConfig != null) {
            localeConfig.applyLocale(this);
        }
        // When registerApp was never called or unRegisterApp cleared it, the app key is used
        // instead; if that is not a String, _appId stays null and is passed on as is.
        String _appId = appId;
        if (_appId == null) {
            Object extra = ActivityUtil.getAppKey(this, 9);
            if (extra != null && extra instanceof String) {
                _appId = (String) extra;
            }
        }
        api = WXAPIFactory.createWXAPI(this, _appId, false);
        api.handleIntent(this.getIntent(), this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Logger.info("WeixinAuth onResp");
        if (resp == null)
            return;

        // As the log lines show, type 1 is handled as the auth response and 5 as the pay response;
        // any other type is ignored and the activity stays open.
        switch (resp.getType()) {
            case 1:
                Logger.info("WeixinAuth onResp of oauth");
                WeixinAuthResult wx = new WeixinAuthResult(this, resp);
                wx.sendAuthResult();
                break;
            case 5:
                Logger.info("WeixinAuth onResp of pay");
                // Pay results are not broadcast; the activity only finishes.
                new ActivityFinisher().finishActivity();
                break;
        }
    }

    public static String appId;
    public IWXAPI api;

    public class ActivityFinisher {
        public void finishActivity() {
            WeixinHandlerActivity.this.finish();
        }
    }

    public static class WeixinAuthResult {
        public Activity activity;
        public SendAuth.Resp response;

        /**
         * A failed cast to SendAuth.Resp, or a null or stale state, leaves response null, which
         * sendAuthResult reports as code 1.
         */
        public WeixinAuthResult(Activity activity, BaseResp resp) {
            this.activity = activity;
            try {
                this.response = (SendAuth.Resp) resp;
                boolean timeComparison = new AuthResult.TimeTokenVerifier(activity).verifyToken(response.state);
                if (!timeComparison) {
                    throw new Exception();
                }
            } catch (Exception e) {
                this.response = null;
                Logger.error(e);
            }
        }

        public void sendAuthResult() {
            AuthResult result;
            if (response == null) {
                result = new AuthResult(1, activity.getString(R.string.netease_mpay__login_failed));
                result.sendBroadcastAndFinish(activity, "com.netease.mpay.auth.WeixinAuthBroadCast");
                return;
            }

            // Denied maps to 3 and cancel to 2 so the receiver can tell them from a generic
            // failure 1. ERR_OK sends the Weixin code and returns early, and the other cases fall
            // through to the single send below, so exactly one broadcast is made.
            switch (response.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = new AuthResult(3, activity.getString(R.string.netease_mpay__login_failed));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = new AuthResult(2, activity.getString(R.string.netease_mpay__login_failed));
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    result = new AuthResult(0, response.code);
                    result.sendBroadcastAndFinish(activity, "com.netease.mpay.auth.WeixinAuthBroadCast");
                    return;
                default:
                    result = new AuthResult(1, activity.getString(R.string.netease_mpay__login_failed));
                    break;
            }
            result.sendBroadcastAndFinish(activity, "com.netease.mpay.auth.WeixinAuthBroadCast");
        }
    }
}
