/*
 * Signs in through the MAuth SDK. onCreate shows a progress layout and sends an auth request, and
 * the auth code from a successful response goes to TicketLoginTask through sendAuthCode, after
 * which ThirdPartyAuthCallback dispatches the final result. The AuthState field is shared by the
 * SDK listener, the lifecycle callbacks and a delayed check; once it reaches DONE, later responses
 * and timeouts are ignored.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mostone.open.sdk.MAuthApi;
import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.model.BeanMAuth;

import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.ResultCode1007;
import com.netease.mpay.login2.TicketLoginTask;
import com.netease.mpay.widget.StatTracker;

import androidx.fragment.app.FragmentActivity;

public class ThirdPartyAuthActivity extends BaseIntentActivity {
    
    /**
     * Mirrors window focus; the delayed check acts only while this is true.
     */
    public boolean resumed;
    public AuthState state;
    
    public ThirdPartyAuthActivity(FragmentActivity activity) {
        super(activity);
    }

    public static void sendAuthCode(ThirdPartyAuthActivity owner, String authCode) {
        new TicketLoginTask(owner.activity, ((AuthIntent) owner.intent).getGameId(),
                ((AuthIntent) owner.intent).getUserType(), ((AuthIntent) owner.intent).getBindInfo(),
                authCode, new ThirdPartyAuthCallback(owner, authCode)).execute();
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new AuthIntent(intent);
    }

    /**
     * Moves from PREPARE to OPENING on low memory, from OPENING to WAIT_RESULT when focus returns,
     * and to DONE on the first SDK result or a timeout.
     */
    public enum AuthState {
        PREPARE,
        OPENING,
        WAIT_RESULT,
        DONE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // UI content
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
        
        // MAuth login
        state = AuthState.PREPARE;
        BeanMAuth.Req req = new BeanMAuth.Req();
        MAuthApi.get(activity).sendAuth(req, new MAuthListener() {
            @Override
            public void onResult(BeanMAuth.Resp res) {
                Logger.log("onResult", res);
                // The DONE guard makes only the first response count, so a response that arrives
                // after the timeout neither changes the result nor starts a second login.
                if (null != res && AuthState.DONE != state) {
                    state = AuthState.DONE;
                    String result;
                    // resCode 0 is tracked as success, -2 as cancel and anything else as fail.
                    switch (res.resCode) {
                    case 0:
                        result = "success";
                        break;
                    case -2:
                        result = "cancel";
                        break;
                    default:
                        result = "fail";
                    }
                    StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_23, result);
                    
                    // Any non-zero code ends the flow with ResultCode1007; only code 0 passes its
                    // auth code on.
                    if (0 != res.resCode) {
                        ((AuthIntent) intent).dispatchAuthResult(activity, new ResultCode1007());
                        return;
                    }
                    sendAuthCode(ThirdPartyAuthActivity.this, res.authCode);
                }
            }
        });
        
        StatTracker.trackAppResult(activity, StatTracker.Keys.KEY_23);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        resumed = hasFocus;
        // Only the OPENING state leads to the delayed cancel check, so gaining focus while in
        // PREPARE or WAIT_RESULT does nothing here.
        if (resumed && AuthState.OPENING == state) {
            state = AuthState.WAIT_RESULT;
            scheduleCancelCheck();
        }
    }
    
    @Override
    public boolean onBackPressed() {
        StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_23, "fail");
        return super.onBackPressed();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (AuthState.PREPARE == state) {
            state = AuthState.OPENING;
        }
    }

    public final void scheduleCancelCheck() {
        if (!resumed) {
            return;
        }
        if (AuthState.WAIT_RESULT != state) {
            return;
        }
        state = AuthState.WAIT_RESULT;

        // A no-argument Handler posts to the current thread's Looper, and the check runs 1500 ms
        // later.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A state change in the meantime, e.g. the SDK answering within 1500 ms and
                // setting DONE, makes the check do nothing.
                if (AuthState.WAIT_RESULT != state
                        || null == activity
                        || activity.isFinishing()) {
                    return;
                }
                if (!resumed) {
                    scheduleCancelCheck();
                    return;
                }
                // If focus is back and no result has arrived after 1500 ms, the flow is treated as
                // failed.
                Logger.log("quit");
                state = AuthState.DONE;
                ((AuthIntent) intent).dispatchAuthResult(activity, 
                        new ResultCode1007());
                StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_23, "fail");
            }
        }, 1500);
    }
}
