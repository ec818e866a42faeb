/*
 * Runs a QQ login through the Tencent SDK and turns its outcome into an auth result on the
 * AuthIntent. The login starts on the first onResume. onActivityResult hands the SDK its result,
 * and the SDK then calls back one of the IUiListener methods here. A token from onComplete is
 * exchanged for a session through OAuthLoginTask. Errors, cancellations and a missing token either
 * dispatch ResultCode1007 or show a retry dialog, and each outcome is tracked under KEY_10.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ResultCode1007;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.OAuthLoginTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.StatTracker;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;

public class QqLoginActivity extends BaseIntentActivity implements IUiListener {
    /**
     * Guards onResume so the login launches only once after each onCreate; later resumes do
     * nothing.
     */
    public boolean loginStarted;
    public Tencent tencent;

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new AuthIntent(intent);
    }

    public QqLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginStarted = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (loginStarted) {
            return;
        } else {
            // Set before startLogin, so a resume that arrives while the login is under way does
            // not start a second one.
            loginStarted = true;
        }

        startLogin();

        StatTracker.trackAppResult(activity, StatTracker.Keys.KEY_10);
    }

    public final void startLogin() {
        // The app id is read from ActivityUtil with key 10; a new Tencent instance is created for
        // every attempt, including retries from showError.
        String appId = (String) ActivityUtil.getAppKey(activity, 10);
        tencent = Tencent.createInstance(appId, activity.getApplicationContext());
        tencent.login(activity, null, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult ar) {
        // Only request code 11101 is handed to the SDK; every result still reaches the superclass.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        super.onActivityResult(requestCode, resultCode, data, ar);
    }

    @Override
    public void onWarning(int code) {
        // Warnings are only logged; they do not end the login.
        Logger.log("QQLoginActivity : onWarning : code = " + code);
    }

    /**
     * Any SDK error ends the login with ResultCode1007 at once; the error's code, message and
     * detail are tracked when present.
     */
    @Override
    public void onError(UiError uiError) {
        ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());

        if (uiError != null) {
            HashMap params = new HashMap<>();
            params.put("errorCode", uiError.errorCode);
            params.put("errorMessage", uiError.errorMessage);
            params.put("errorDetail", uiError.errorDetail);
            StatTracker.trackThirdAppData(activity, StatTracker.Keys.KEY_10, "fail", params);
        } else {
            StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_10, "fail");
        }
    }

    @Override
    public void onCancel() {
        ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());

        StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_10, "cancel");
    }

    @Override
    public void onComplete(Object o) {
        // A null token counts as failure: the non-empty login-failed text always leads to the
        // retry dialog.
        OAuthLoginTask.OAuthToken token = OAuthLoginTask.parseToken(o);
        if (token == null) {
            showError(activity.getResources().getString(R.string.netease_mpay__login_failed));
            StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_10, "fail");
        } else {
            OAuthLoginTask task = new OAuthLoginTask(activity, ((AuthIntent) intent).getGameId(), ((AuthIntent) intent).getUserType(), ((AuthIntent) intent).getBindInfo(), token, new LoginTask.LoginCallback() {
                @Override
                public void onError(TaskCallback.ErrorCode error, String message) {
                    // Server errors go through showError, so an empty message ends with
                    // ResultCode1007 and any other message offers a retry.
                    showError(message);
                }

                @Override
                public void onSuccess(String sessionId, UserInfoResponse2 response) {
                    ((AuthIntent) intent).dispatchAuthResult(activity, new LoginResult2(sessionId, response));
                }
            });
            task.execute();
            // Tracked as success once the token parses and the exchange starts, before the server
            // has answered.
            StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_10, "success");
        }
    }

    /**
     * An empty message dispatches ResultCode1007 directly. Otherwise a dialog offers retry, which
     * runs a fresh SDK login, or return, which dispatches ResultCode1007.
     */
    public final void showError(String message) {
        if (TextUtils.isEmpty(message)) {
            ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
        } else {
            new AlertDialogBuilder(activity).showDialog(message, activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startLogin();
                }
            }, activity.getString(R.string.netease_mpay__return), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
                }
            }, false);
        }
    }
}
