/*
 * Starts a WeChat sign-in by sending a SendAuth request through the WeChat OpenSDK. The reply is
 * expected under the broadcast action that getAuthAction returns.
 */
package com.netease.mpay;

import com.netease.mpay.auth.AuthResult;
import com.netease.mpay.auth.WeixinHandlerActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.fragment.app.FragmentActivity;

public class WeixinAuthLogin extends CredentialsActivity {
    public WeixinAuthLogin(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public boolean sendRequest() {
        Object obj = ActivityUtil.getAppKey(activity, 9);
        // No request is sent, and false is returned, when the configured app key is absent or not
        // a String.
        if (!(obj instanceof String)) return false;
        String appId = (String) obj;
        WeixinHandlerActivity.registerApp(appId);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, appId);
        iwxapi.registerApp(appId);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state field is a token from AuthResult.TimeTokenVerifier; WeChat echoes state back
        // in its auth response.
        req.state = new AuthResult.TimeTokenVerifier(activity).generateToken();
        return iwxapi.sendReq(req);
    }

    @Override
    public String getAuthAction() {
        return "com.netease.mpay.auth.WeixinAuthBroadCast";
    }
}
