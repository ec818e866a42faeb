/*
 * Runs a third-party app authorization login inside a host FragmentActivity through a three-state
 * machine. Gaining window focus in LOADING calls startAuth, which either dispatches result 1007 or
 * registers a local broadcast receiver under the subclass's action and moves to APPLY_AUTH. The
 * first broadcast sets AUTH_DONE and unregisters the receiver. One second later it passes the
 * extracted code to the subclass's handleAuthCode, with a callback that dispatches a login result
 * or goes to onError. Regaining focus while still in APPLY_AUTH starts a two-second timeout that
 * dispatches 1007 if no broadcast has arrived.
 */
package com.netease.mpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.mpay.auth.AuthResult;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ResultCode1007;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.StatTracker;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseApiAuthLoginActivity extends BaseIntentActivity {

    /**
     * States move from LOADING to APPLY_AUTH to AUTH_DONE. A retry from the error dialog calls
     * startAuth, which moves AUTH_DONE back to APPLY_AUTH.
     */
    public enum AuthState {
        LOADING,
        APPLY_AUTH,
        AUTH_DONE
    }

    public BaseApiAuthLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return createIntentHelper(intent);
    }

    /**
     * The rest of the class casts intent to AuthIntent, so an override must still return an
     * AuthIntent.
     */
    public AuthIntent createIntentHelper(Intent intent) {
        return new AuthIntent(intent);
    }

    /**
     * Set in startAuth and cleared by unregisterAuthReceiver, so it is non-null only while a
     * registration is live.
     */
    public AuthReceiver authReceiver;
    public AuthState state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
        // startAuth waits until the window first gains focus in this state.
        state = AuthState.LOADING;
    }

    public abstract boolean canSendRequest();

    /**
     * Records the app result stat first, then lets the subclass report whether its request could
     * be sent.
     */
    public final void startAuth() {
        StatTracker.trackAppResult(activity, getPlatformName());

        if (canSendRequest()) {
            Logger.log("APIAuthLoginActivity : sendReq succeed");

            // Request task id and launch params are stored in AuthResult before the receiver
            // starts waiting.
            AuthResult.setRequestTaskId(activity);
            AuthResult.setLaunchParams(intent);

            state = AuthState.APPLY_AUTH;
            authReceiver = new AuthReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getAuthAction());
            // Registered with LocalBroadcastManager, so only broadcasts sent in this process with
            // the subclass's action reach it.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(authReceiver, intentFilter);
        } else {
            Logger.log("APIAuthLoginActivity : sendReq failed, and finish the activity");
            StatTracker.trackThirdAppBasic(
                    activity,
                    getPlatformName(),
                    "fail"
            );
            ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
        }
    }

    public class AuthReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("AuthReceiver : onReceive");

            // The check and the set run under the activity's monitor, so only the first broadcast
            // goes on; later duplicates return here.
            synchronized (BaseApiAuthLoginActivity.this) {
                if(AuthState.AUTH_DONE == state){
                    Logger.log("AuthReceiver : onReceive done, ignore this callback");
                    return;
                }

                Logger.log("AuthReceiver : onReceive process, set auth done");
                state = AuthState.AUTH_DONE;
            }

            unregisterAuthReceiver();
            try {
                // If extracting the code throws AuthException, the catch records a failure stat
                // and passes the exception content to onError.
                String code = AuthResult.getResultContent(intent);
                BaseApiAuthLoginActivity.this.onReceiveAuthCode(code, new LoginTask.LoginCallback() {
                    @Override
                    public void onError(TaskCallback.ErrorCode errorCode, String error) {
                        BaseApiAuthLoginActivity.this.onError(error);
                    }

                    @Override
                    public void onSuccess(String uid, UserInfoResponse2 userInfo) {
                        Logger.log("APIAuthLoginActivity : login success");
                        ((AuthIntent) BaseApiAuthLoginActivity.this.intent)
                                .dispatchAuthResult(activity, new LoginResult2(uid, userInfo));
                    }
                });

                // Recorded once handling is scheduled, before the login itself has finished.
                StatTracker.trackThirdAppBasic(
                    activity,
                    getPlatformName(),
                    "success"
                );
            } catch (AuthResult.AuthException e) {
                // catch auth exception
                StatTracker.trackThirdAppBasic(
                        activity,
                        getPlatformName(),
                        "fail"
                );
                // Empty content dispatches 1007 directly; anything else shows the retry dialog.
                onError(e.getContent());
            }
        }
    }

    public abstract String getAuthAction();

    public abstract void handleAuthCode(String code, LoginTask.LoginCallback callback);

    public abstract String getPlatformName();

    /**
     * new Handler() binds to the calling thread's Looper. AuthCodeCallbackRunner then calls
     * handleAuthCode after 1000 ms.
     */
    void onReceiveAuthCode(String code, LoginTask.LoginCallback callback){
        Logger.log("onReceiveAuthCode");
        new Handler().postDelayed(new AuthCodeCallbackRunner(this, code, callback), 1000);
    }

    /**
     * Does nothing when no receiver is registered, so onStart and onReceive can both call it. A
     * real unregistration also resets AuthResult.
     */
    public final void unregisterAuthReceiver() {
        if(null == authReceiver){
            return;
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(authReceiver);
        authReceiver = null;
        AuthResult.reset();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart drops any receiver still registered, which also resets AuthResult.
        unregisterAuthReceiver();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus in LOADING starts auth. Focus coming back in APPLY_AUTH arms the timeout
        // below.
        if(hasFocus && AuthState.LOADING == state) {
            startAuth();
        } else if (hasFocus && AuthState.APPLY_AUTH == state){
            // 部分第三方应用返回后不发出结果回调，2s 后仍未收到则按失败返回
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // State is checked again after the delay. A broadcast that arrived meanwhile
                    // has set AUTH_DONE, which suppresses the timeout failure.
                    if (AuthState.APPLY_AUTH == state) {
                        Logger.log("onWindowFocusChanged : time out, return game fail callback");

                        state = AuthState.AUTH_DONE;
                        ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
                    }
                }
            }, 2000);
        }
    }

    public void onError(final String error){
        Logger.log("APIAuthLoginActivity : onError - " + error);
        // TextUtils.isEmpty treats null as empty, so both null and "" dispatch 1007 without a
        // dialog.
        if(TextUtils.isEmpty(error)){
            ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
            return;
        }

        // Return dispatches failure. Retry reruns startAuth, which registers a fresh receiver and
        // re-enters APPLY_AUTH.
        final DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
            }
        };

        final DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAuth();
            }
        };

        // The dialog is posted 500 ms later on the calling thread's Looper, and its texts come
        // from string resources.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new AlertDialogBuilder(activity)
                        .showDialog(
                                error,
                                activity.getString(R.string.netease_mpay__retry),
                                yesListener,
                                activity.getString(R.string.netease_mpay__return),
                                noListener,
                                false);
            }
        }, 500);
    }

    @Override
    public boolean onBackPressed() {
        // A back press always records a failure stat before the base handling.
        StatTracker.trackThirdAppBasic(
                activity,
                getPlatformName(),
                "fail"
        );
        return super.onBackPressed();
    }
}
