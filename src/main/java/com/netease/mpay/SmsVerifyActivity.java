/*
 * Drives SMS verification of a login through a VerifyPage built from the SmsLoginIntent's username
 * and forceSms flag. A code the user submits goes to a SessionLogin task. On success, ApiManager
 * routes the new session and sends its activity results back into this activity's
 * onActivityResult. A request for an SMS runs a SessionRefreshTask: success asks the view for a
 * code, and a failure shows either an upload-SMS dialog or a toast before cancelling. When
 * forceSms is set, skipping or closing fails the flow with ResultCode1003; otherwise both fall
 * back to account login with the intent's uid.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.intent.SmsLoginIntent;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.SessionLogin;
import com.netease.mpay.login2.SessionRefreshTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.login.VerifyPage;
import com.netease.mpay.view.login2.SmsLoginView;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.SmsHelper;

import androidx.fragment.app.FragmentActivity;

public class SmsVerifyActivity extends BaseIntentActivity {

    /**
     * Kept as a field once onCreate has built it.
     */
    public VerifyPage captchaDialog;

    public SmsVerifyActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new SmsLoginIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // forceSms goes into the page params as well as deciding how skip and close behave below.
        captchaDialog = new VerifyPage(activity, new VerifyPage.Params(((SmsLoginIntent) intent).clientUsername, ((SmsLoginIntent) intent).forceSms), new VerifyPage.Callback2() {

            @Override
            public void onAssistClick() {
                openAppeal(2);
            }

            @Override
            public void onCodeSubmit(String number) {
                // An empty code starts no task; the user gets a prompt to enter the code instead.
                if (!TextUtils.isEmpty(number)) {
                    // Sends the intent's game id, user type, bind info, uid, the entered code and
                    // forceSms; errors go to the shared error handler with the intent's uid.
                    new SessionLogin(activity, ((SmsLoginIntent) intent).getGameId(), ((SmsLoginIntent) intent).getUserType(), ((SmsLoginIntent) intent).getBindInfo(), ((SmsLoginIntent) intent).uid, number, ((SmsLoginIntent) intent).forceSms, new SessionLogin.LoginCallback() {
                        @Override
                        public void onError(TaskCallback.ErrorCode error, String message) {
                            showErrorMessage(error, message, ((SmsLoginIntent) intent).uid);
                        }

                        @Override
                        public void onSuccess(String uid, UserInfoResponse2 session) {
                            // Results from routing the session are passed back unchanged into this
                            // activity's onActivityResult.
                            ApiManager.getInstance().routeLoginState(activity, ((SmsLoginIntent) intent).getLaunchConfig(), uid, session, null, Integer.valueOf(3), new ApiManager.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int resultCode, int resultSubCode, Intent data, ActivityResult ar) {
                                    SmsVerifyActivity.this.onActivityResult(resultCode, resultSubCode, data, ar);
                                }
                            });
                        }
                    }).execute();
                } else {
                    toast(activity.getString(R.string.netease_mpay__login_input_captcha));
                }
            }

            @Override
            public void showMessage(String message) {
                getToastDialog().show(message);
            }

            @Override
            public void onSkipClick() {
                // Same rule as openPending(): forced SMS fails with ResultCode1003, otherwise it
                // logs in with the uid.
                if (((SmsLoginIntent) intent).forceSms) {
                    ((SmsLoginIntent) intent).dispatchAuthResult(activity, new ResultCode1003());
                } else {
                    ((SmsLoginIntent) intent).loginWithAccount(activity, ((SmsLoginIntent) intent).uid);
                }
            }

            @Override
            public void onClose() {
                openPending();
            }

            @Override
            public void onBack() {
                triggerBack();
            }

            @Override
            public void onSmsCallback(final SmsLoginView.SmsLoginCallback smsLoginCallback) {
                // The refresh runs for the intent's uid; if that account is found expired, the
                // handler reports ERR_LOGOUT through the shared error handler.
                new SessionRefreshTask(activity, ((SmsLoginIntent) intent).getGameId(), ((SmsLoginIntent) intent).getUserType(),
                    new SessionRefreshTask.ExpiredAccountHandler(((SmsLoginIntent) intent).uid) {
                        @Override
                        public void handle(String message) {
                            showErrorMessage(TaskCallback.ErrorCode.ERR_LOGOUT, message, ((SmsLoginIntent) intent).uid);
                        }
                    }, true, new SessionRefreshTask.Callback2() {
                    @Override
                    public void onSuccess() {
                        // The success toast comes before the view is told a code was requested.
                        toast(activity.getString(R.string.netease_mpay__sms_send_success));
                        smsLoginCallback.onCaptchaRequested();
                    }

                    @Override
                    public void onFailure(String message, final ServerException.KeyValue kv2) {
                        // A key/value pair switches the failure to a dialog: the template is
                        // filled with value first and key second, and its send button passes the
                        // same value and key to SmsHelper.sendSms.
                        if (kv2 != null) {
                            Resources res = activity.getResources();
                            String captchaMessage = String.format(res.getString(R.string.netease_mpay__login_upload_sms_template), kv2.value, kv2.key);
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                            // Records the dialog's send and cancel choices under the
                            // "sms_up_alert" event.
                            builder.trackEvent("sms_up_alert", "send", "cancel");
                            builder.showDialog(captchaMessage, res.getString(R.string.netease_mpay__login_send_captcha), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SmsHelper.sendSms(activity, kv2.value, kv2.key);
                                }
                            }, res.getString(R.string.netease_mpay__cancel), null, true);
                        } else {
                            // With no key/value pair, only the server message is shown.
                            getToastDialog().show(message);
                        }
                        // Runs after either failure branch, so the view is told the request was
                        // cancelled even while the send dialog is still open.
                        smsLoginCallback.onCaptchaCancelled();
                    }
                }).execute();
            }
        });
        // Nothing is shown until the page's onCreate() runs.
        captchaDialog.onCreate();
    }

    @Override
    public void openPending() {
        // The forceSms flag alone decides: true fails with ResultCode1003, false logs in with the
        // intent's uid.
        if (((SmsLoginIntent) intent).forceSms) {
            ((SmsLoginIntent) intent).dispatchAuthResult(activity, new ResultCode1003());
        } else {
            ((SmsLoginIntent) intent).loginWithAccount(activity, ((SmsLoginIntent) intent).uid);
        }
    }
}
