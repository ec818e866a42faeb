/*
 * Runs a credentials request and waits for its answer as a local broadcast, tracked by a
 * three-step AuthState. The first window focus in LOADING calls the subclass's sendRequest(); on
 * success it moves to APPLY_AUTH and registers a CredentialsReceiver for getAuthAction(). When
 * focus returns while still waiting, a 2000 ms timer fails the request unless a broadcast has set
 * AUTH_DONE first. The receiver and the timer both end in AUTH_DONE and dispatch one result
 * through the CredentialsIntent, and unregisterReceiver() clears both the receiver and the
 * AuthResult data.
 */
package com.netease.mpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.netease.mpay.auth.AuthResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.CredentialsIntent;
import com.netease.mpay.intent.CredentialsResult;
import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.widget.StatTracker;

import androidx.fragment.app.FragmentActivity;

public abstract class CredentialsActivity extends BaseIntentActivity {
    /**
     * Its return value picks the path: true means wait for a broadcast, false fails at once with
     * ResultCode1003.
     */
    public abstract boolean sendRequest();

    /**
     * The only action in the receiver's IntentFilter, so broadcasts with other actions never reach
     * CredentialsReceiver.
     */
    public abstract String getAuthAction();

    /**
     * Moves only forward, LOADING to APPLY_AUTH to AUTH_DONE, and AUTH_DONE makes both the
     * receiver and the timeout skip further dispatches.
     */
    public AuthState state;

    public CredentialsActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new CredentialsIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting in LOADING makes the first focus gain send the request.
        state = AuthState.LOADING;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start removes any receiver still registered, and with it the stored AuthResult
        // data.
        unregisterReceiver();
    }

    /**
     * Does nothing when no receiver is registered, so repeat calls are harmless; nulling the field
     * is what keeps a second call from unregistering again or resetting AuthResult twice.
     */
    public final void unregisterReceiver() {
        if (receiver != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
            AuthResult.reset();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only focus gains count; in LOADING this is the first one after onCreate.
        if (hasFocus == true && AuthState.LOADING == state) {
            if (sendRequest()) {
                Logger.log("APIGetCredentialsActivity : sendReq succeed");
                // The task id and launch params are stored in AuthResult before the receiver
                // exists, so they are in place when a broadcast is handled.
                AuthResult.setRequestTaskId(activity);
                AuthResult.setLaunchParams(intent);
                // State changes before registration so a later focus return takes the timeout
                // branch, not a second sendRequest().
                state = AuthState.APPLY_AUTH;
                receiver = new CredentialsReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(getAuthAction());
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
            } else {
                Logger.log("APIGetCredentialsActivity : sendReq failed, and finish the activity");
                // A failed send never registers a receiver and never leaves LOADING.
                StatTracker.logError(activity, "APIGetCredentialsActivity : sendReq failed, and finish the activity");
                ((CredentialsIntent) intent).dispatchAuthResult(activity, new ResultCode1003());
            }
        } else if (hasFocus == true && AuthState.APPLY_AUTH == state) {
            // Gives up if no credentials broadcast has arrived shortly after focus returns
            (new Handler()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Checked again when the timer fires: a broadcast at +500 ms sets AUTH_DONE,
                    // so the run at +2000 ms does nothing.
                    if (AuthState.APPLY_AUTH == state) {
                        Logger.log("onWindowFocusChanged : time out, return game fail callback");
                        StatTracker.logError(activity, "APIGetCredentialsActivity : onWindowFocusChanged : time out, return game fail callback");
                        // AUTH_DONE here makes a late broadcast return early in onReceive.
                        state = CredentialsActivity.AuthState.AUTH_DONE;
                        ((CredentialsIntent) intent).dispatchAuthResult(activity, new ResultCode1003());
                    }
                }
            }, 2000L);
        }
    }

    /**
     * Inner class, so it reads and writes the outer state and uses the outer intent for dispatch.
     */
    public class CredentialsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("GetCredentialsReceiver : onReceive");
            // Check and set happen under the outer instance's lock, so a second delivery sees
            // AUTH_DONE and returns.
            synchronized (CredentialsActivity.this) {
                if (AuthState.AUTH_DONE == state) {
                    Logger.log("GetCredentialsReceiver : onReceive done, ignore this callback");
                    StatTracker.logError(activity, "APIGetCredentialsActivity : GetCredentialsReceiver : onReceive done, ignore this callback");
                    return;
                }
                Logger.log("GetCredentialsReceiver : onReceive process, set auth done");
                state = AuthState.AUTH_DONE;
            }
            // The receiver is dropped as soon as this delivery claims the result.
            unregisterReceiver();
            try {
                // Parsing happens before the delay, so a bad result dispatches ResultCode1003 at
                // once and the login listener is not called.
                final String authResult = AuthResult.getResultContent(intent);
                (new Handler()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // After 1000 ms the global login listener, if one is set, is told before
                        // the credentials result is dispatched.
                        LoginListener loginListener = AppConfig.loginListener;
                        if (loginListener != null) {
                            loginListener.onLogin(activity);
                        }
                        Logger.log("APIGetCredentialsActivity : get credentials success");
                        ((CredentialsIntent) CredentialsActivity.this.intent).dispatchAuthResult(activity, new CredentialsResult(authResult));
                    }
                }, 1000L);
            } catch (AuthResult.AuthException e) {
                // An AuthException still ends with a single ResultCode1003 dispatch, since state
                // is already AUTH_DONE.
                Logger.log("APIGetCredentialsActivity : onError - " + e.getContent());
                StatTracker.logError(activity, "APIGetCredentialsActivity : GetCredentialsReceiver : onReceive onError - " + e.getContent());
                ((CredentialsIntent) CredentialsActivity.this.intent).dispatchAuthResult(activity, new ResultCode1003());
            }
        }
    }

    public enum AuthState {
        LOADING,
        APPLY_AUTH,
        AUTH_DONE
    }

    /**
     * Non-null only between registration and unregisterReceiver().
     */
    public CredentialsReceiver receiver;
}
