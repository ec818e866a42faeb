/*
 * WeChat sign-in for the API-based auth flow. canSendRequest sends a SendAuth request through the
 * WeChat OpenSDK, and handleAuthCode turns a returned auth code into a TokenLogin using the
 * AuthIntent's game id, user type and bind info. getAuthAction names the broadcast action for the
 * reply, and getPlatformName gives the stat key KEY_9.
 */
package com.netease.mpay;

import com.netease.mpay.auth.AuthResult;
import com.netease.mpay.auth.WeixinHandlerActivity;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.TokenLogin;
import com.netease.mpay.widget.StatTracker;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.fragment.app.FragmentActivity;

public class WeixinH5AuthLogin extends BaseApiAuthLoginActivity {
    public WeixinH5AuthLogin(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void handleAuthCode(String code, LoginTask.LoginCallback callback) {
        // The caller's callback goes straight to TokenLogin, so login success and failure are
        // reported to it directly.
        new TokenLogin(activity, ((AuthIntent) intent).getGameId(), ((AuthIntent) intent).getUserType(),
                ((AuthIntent) intent).getBindInfo(), code, callback).execute();
    }

    @Override
    public boolean canSendRequest() {
        Object obj = ActivityUtil.getAppKey(activity, 9);
        // A missing or non-String app key stops here and returns false, before the SDK is touched.
        if (!(obj instanceof String)) return false;
        String appId = (String) obj;
        WeixinHandlerActivity.registerApp(appId);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, appId);
        iwxapi.registerApp(appId);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is a fresh TimeTokenVerifier token, so each request carries its own value.
        req.state = new AuthResult.TimeTokenVerifier(activity).generateToken();
        // The result is sendReq's boolean, i.e. whether the request was handed to WeChat.
        return iwxapi.sendReq(req);
    }

    @Override
    public String getAuthAction() {
        return "com.netease.mpay.auth.WeixinAuthBroadCast";
    }

    @Override
    public String getPlatformName() {
        return StatTracker.Keys.KEY_9;
    }
}
