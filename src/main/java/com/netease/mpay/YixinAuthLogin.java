/*
 * Yixin sign-in for the API-based auth flow. canSendRequest sends a SendAuthToYX request through
 * the Yixin SDK, and handleAuthCode turns the returned code into an AccountLogin using the
 * AuthIntent's game id, user type and bind info. getAuthAction and getPlatformName supply the
 * broadcast action and the KEY_19 stat key.
 */
package com.netease.mpay;

import com.netease.mpay.auth.AuthResult;
import com.netease.mpay.login2.AccountLogin;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.widget.StatTracker;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendAuthToYX;
import im.yixin.sdk.api.YXAPIFactory;

import androidx.fragment.app.FragmentActivity;

public class YixinAuthLogin  extends BaseApiAuthLoginActivity {
    public YixinAuthLogin(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void handleAuthCode(String code, LoginTask.LoginCallback callback) {
        new AccountLogin(activity, ((AuthIntent) intent).getGameId(), ((AuthIntent) intent).getUserType(),
                ((AuthIntent) intent).getBindInfo(), code, callback).execute();
    }

    @Override
    public boolean canSendRequest() {
        // The configured app key is cast straight to String when the API is created.
        final IYXAPI api = YXAPIFactory.createYXAPI(activity, (String) ActivityUtil.getAppKey(activity, 19));
        api.registerApp();
        SendAuthToYX.Req req = new SendAuthToYX.Req();
        // state is the fixed label "yixin_login"; transaction holds a fresh TimeTokenVerifier
        // token for this request.
        req.state = "yixin_login";
        req.transaction = new AuthResult.TimeTokenVerifier(activity).generateToken();
        // Returns whether the SDK accepted the request.
        return api.sendRequest(req);
    }

    @Override
    public String getAuthAction() {
        return "com.netease.mpay.auth.YiXinAuthBroadCast";
    }

    @Override
    public String getPlatformName() {
        return StatTracker.Keys.KEY_19;
    }
}
