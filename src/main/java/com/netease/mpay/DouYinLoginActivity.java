/*
 * Login presenter for channel 21 built on BaseApiAuthLoginActivity. canSendRequest starts
 * authorization in the other app, signed with a time token. The code comes back on the broadcast
 * action that getAuthAction names, and handleAuthCode exchanges it for a login.
 */
package com.netease.mpay;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.netease.mpay.auth.AuthResult;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.SessionLoginTask;
import com.netease.mpay.widget.StatTracker;

/**
 * Douyin authorization (the login screen's Douyin channel): the Douyin app's answer reaches
 * auth/DouYinHandlerActivity, whose broadcast hands the code on; the code is exchanged for a login
 * through SessionLoginTask.
 */
public class DouYinLoginActivity extends BaseApiAuthLoginActivity {
    public DouYinLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void handleAuthCode(String code, LoginTask.LoginCallback callback) {
        // The code is sent with the intent's game id, user type and bind info, and the callback
        // receives the task's result.
        new SessionLoginTask(activity, ((AuthIntent) intent).getGameId(), ((AuthIntent) intent).getUserType(),
                ((AuthIntent) intent).getBindInfo(), code, callback).execute();
    }

    @Override
    public boolean canSendRequest() {
        // Without the app's Douyin key the handler refuses every answer, so nothing is asked.
        if (TextUtils.isEmpty((String) ActivityUtil.getAppKey(activity, 21))) {
            return false;
        }
        Authorization.Request req = new Authorization.Request();
        req.scope = "user_info";
        // The handler checks the answer's state against this time token.
        req.state = new AuthResult.TimeTokenVerifier(activity).generateToken();
        // canSendRequest returns what authorize returns, so it is false when the request could not
        // be handed to the app.
        return TikTokOpenApiFactory.create(activity).authorize(req);
    }

    @Override
    public String getAuthAction() {
        return "com.netease.mpay.auth.DouYinAuthBroadCast";
    }

    @Override
    public String getPlatformName() {
        return StatTracker.Keys.KEY_21;
    }
}
