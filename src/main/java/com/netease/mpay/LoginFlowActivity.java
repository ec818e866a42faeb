/*
 * Forwards a background login-state check. parseIntent wraps the incoming Intent as a
 * BackgroundAuthIntent. onCreate then either launches the registration screen or finishes at once
 * with a VoidResult. handleIntentResult finishes with whatever result comes back, and passes a
 * LoginResult2 to the intent's authentication callback as a UserExt.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BackgroundAuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.VoidResult;

import androidx.fragment.app.FragmentActivity;

/**
 * 后台验证登录态时转发
 */
public class LoginFlowActivity extends BaseIntentActivity {
    public BackgroundAuthIntent backgroundAuthIntent;
    
    public LoginFlowActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Both the callback and the load action must be present; without either there is nothing
        // to forward, so the flow ends with an empty result.
        if (null == backgroundAuthIntent.backgroundAuthCallback
                || null == backgroundAuthIntent.loginLoadAction) {
            new VoidResult().finishWith(activity);
            return;
        }
        
        // 后台验证登录态转发到相应界面
        ActivityResult result = null;
        if (null == backgroundAuthIntent.loginLoadAction) {
            result = new VoidResult();
        } else if ("2".equals(backgroundAuthIntent.loginLoadAction)) {
            // Only the action value "2" opens a further screen, and any other value finishes with
            // an empty result. Returning here keeps the flow open until handleIntentResult
            // receives that screen's result.
            ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.RegistrationActivity, intent, null, Integer.valueOf(8));
            return;
        } else {
            result = new VoidResult();
        }
        result.finishWith(activity);
    }
    
    @Override
    public BaseIntent parseIntent(Intent intent) {
        backgroundAuthIntent = new BackgroundAuthIntent(intent);
        return backgroundAuthIntent;
    }

    @Override
    public void handleIntentResult(ActivityResult result) {
        // The activity is finished first, and only a LoginResult2 is then reported to the
        // callback; any other result type ends the flow without a callback.
        result.finishWith(activity);
        if (result instanceof LoginResult2) {
            BackgroundAuthenticationCallback callback = backgroundAuthIntent.backgroundAuthCallback;
            if (null != callback) {
                callback.onLoginSuccess(new UserExt((LoginResult2)result));
            }
        }
    }
}
