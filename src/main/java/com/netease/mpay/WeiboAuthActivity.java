/*
 * Runs a Weibo OAuth sign-in. onCreate registers the app with the Weibo SDK and starts
 * authorization, and the SDK answers through this object's WbAuthListener callbacks. A completed
 * authorization passes the access token to WeiboTokenLogin, whose success dispatches a
 * LoginResult2 and whose failure offers a retry or a return. Cancel, an SDK error and any setup
 * failure all dispatch ResultCode1007. onActivityResult forwards results to the SDK, which uses
 * wbApi as set up by onCreate.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.auth.AuthConfig;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ResultCode1007;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.WeiboTokenLogin;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.StatTracker;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import androidx.fragment.app.FragmentActivity;

public class WeiboAuthActivity extends BaseIntentActivity implements WbAuthListener {
    /**
     * Null until onCreate assigns it, and still null afterwards if createWBAPI throws, hence the
     * null check in onActivityResult.
     */
    public IWBAPI wbApi;

    public WeiboAuthActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new AuthIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);
        if (wbApi != null) {
            // Hands the result to the Weibo SDK so the outcome can reach the WbAuthListener
            // callbacks below.
            wbApi.authorizeCallback(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context appContext = activity.getBaseContext();
        // Cast to AuthConfig; its appKey and redirectUrl build the SDK's AuthInfo.
        AuthConfig authConfig = (AuthConfig) ActivityUtil.getConfig(activity, 3);
        // Exception and Error are both caught, so a missing or failing SDK class ends in the
        // login-failed message and a ResultCode1007 dispatch instead of a crash.
        try {
            wbApi = WBAPIFactory.createWBAPI(activity);
            final AuthInfo authInfo = new AuthInfo(appContext, authConfig.appKey, authConfig.redirectUrl, null);
            wbApi.registerApp(appContext, authInfo);
            wbApi.authorize(this);
            StatTracker.trackAppResult(activity, StatTracker.Keys.KEY_3);
        } catch (Exception | Error e) {
            Logger.logException(e);
            new AlertDialogBuilder(activity)
                    .showMessage(activity.getString(R.string.netease_mpay__login_failed));
            ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
        }
    }

    /**
     * The user backed out of authorization: reported to the caller like a failure
     * (ResultCode1007), but recorded as "cancel".
     */
    @Override
    public void onCancel() {
        ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
        StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_3, "cancel");
    }

    @Override
    public void onComplete(Oauth2AccessToken token) {
        // Exchanges the Weibo token for an account login using the AuthIntent's game id, user type
        // and bind info. The "success" stat after execute is recorded as soon as the task is
        // started, whatever the login's outcome.
        new WeiboTokenLogin(activity, ((AuthIntent) intent).getGameId(),
                ((AuthIntent) intent).getUserType(), ((AuthIntent) intent).getBindInfo(), token, new LoginTask.LoginCallback() {

            @Override
            public void onError(TaskCallback.ErrorCode code, String message) {
                // Retry calls authorize again, so a fresh token comes back through onComplete and
                // starts a new login; return gives up with ResultCode1007.
                new AlertDialogBuilder(activity).showDialog(message,
                        activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                wbApi.authorize(WeiboAuthActivity.this);
                            }
                        },
                        activity.getString(R.string.netease_mpay__return), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
                            }
                        }, false);
            }

            // The login token and user info are wrapped in LoginResult2 for the caller.
            @Override
            public void onSuccess(String peripheralToken, UserInfoResponse2 response) {
                ((AuthIntent) intent).dispatchAuthResult(activity, new LoginResult2(peripheralToken, response));
            }
        }).execute();
        StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_3, "success");
    }

    /**
     * The SDK reported an authorization failure: shows the generic message, then reports
     * ResultCode1007.
     */
    @Override
    public void onError(UiError error) {
        new AlertDialogBuilder(activity).showMessage(activity.getString(R.string.netease_mpay__login_failed));
        ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
        StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_3, "fail");
    }
}
