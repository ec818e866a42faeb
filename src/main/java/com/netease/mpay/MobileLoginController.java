/*
 * Runs the mobile login page, which has a password tab and an SMS-code tab. onCreate builds
 * MobileLoginPage from the intent's preferSms and forceSms flags and its preferAccount, wired to
 * the callback field. Requesting a code runs SessionRefreshTask, submitting a code runs
 * AccountLoginTask, and submitting a password runs PasswordBindTask; a successful login goes to
 * performAccountAction. When a code login returns several related accounts, they go to a separate
 * chooser screen instead.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.MobileLoginIntent;
import com.netease.mpay.intent.RelatedEmailIntent;
import com.netease.mpay.intent.VoidResult;
import com.netease.mpay.login2.AccountLoginTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.PasswordBindTask;
import com.netease.mpay.login2.SessionRefreshTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.response.RelatedAccounts;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.login2.SmsLoginView;
import com.netease.mpay.view.login.MobileLoginPage;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.SmsHelper;

import androidx.fragment.app.FragmentActivity;

public class MobileLoginController extends BaseIntentActivity {

    /**
     * Built in onCreate; the callbacks switch its tabs and hide its input panel after task
     * results.
     */
    public MobileLoginPage passwordView;

    public MobileLoginController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountData accountData = new AccountCacheStore(activity,
                ((MobileLoginIntent) intent).getGameId()).getConfigStore().getAccountData();

        // preferSms and forceSms come from the earlier login response carried in the intent.
        passwordView = new MobileLoginPage(activity, new MobileLoginPage.Params(((MobileLoginIntent) intent).loginResponse.preferSms,
                ((MobileLoginIntent) intent).loginResponse.forceSms, ((MobileLoginIntent) intent).preferAccount), callback,
                buildPageBanner(accountData));
        passwordView.onCreate();
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        // Every cast of intent to MobileLoginIntent in this class relies on this parser.
        return new MobileLoginIntent(intent);
    }

    public MobileLoginPage.Callback2 callback = new MobileLoginPage.Callback2() {

        @Override
        public void onAssist() {
            MobileLoginController.this.openAppeal(2);
        }

        @Override
        public void onSmsSent() {
            passwordView.showPasswordTab();
        }

        @Override
        public void onSmsLogin() {
            passwordView.showSmsTab();
        }

        // This parameter shadows the controller's callback field, so the onCaptcha calls below go
        // to the page's SMS view, not to this page callback.
        @Override
        public void onCallbackReady(final SmsLoginView.SmsLoginCallback callback) {
            new SessionRefreshTask(activity, ((MobileLoginIntent) intent).getGameId(), ((MobileLoginIntent) intent).getUserType(),
                    new SessionRefreshTask.ResultHandler(((MobileLoginIntent) intent).preferAccount) {
                        @Override
                        public void onResult(String reason) {
                            ((MobileLoginIntent) intent).dispatchAuthResult(activity, new VoidResult());
                            getToastDialog().showMessage(reason);
                        }
                    }, true, new SessionRefreshTask.Callback2() {
                @Override
                public void onSuccess() {
                    toast(activity.getString(R.string.netease_mpay__sms_send_success));
                    // Tells the SMS view that the code request succeeded.
                    callback.onCaptchaRequested();
                }

                @Override
                public void onFailure(String reason, ServerException.KeyValue keyValue) {
                    // The server may ask the user to send the code by SMS instead
                    if (null != keyValue) {
                        Resources resources = activity.getResources();
                        // The template gets keyValue.value first and keyValue.key second; the
                        // dialog's send button passes the same pair, in the same order, to
                        // SmsHelper.sendSms.
                        String message = String.format(resources.getString(R.string.netease_mpay__login_upload_sms_template),
                                keyValue.value, keyValue.key);

                        AlertDialogBuilder alertDialog = new AlertDialogBuilder(activity);
                        // Tracks the dialog as sms_up_alert, with send and cancel labels for its
                        // two buttons.
                        alertDialog.trackEvent("sms_up_alert", "send", "cancel");
                        alertDialog.showDialog(message, resources.getString(R.string.netease_mpay__login_send_captcha),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SmsHelper.sendSms(activity, keyValue.value, keyValue.key);
                                    }
                                }, resources.getString(R.string.netease_mpay__cancel), null, true);
                    } else {
                        getToastDialog().showMessage(reason);
                    }
                    // Runs after both branches, so the view is told the request was cancelled on
                    // every failure, even when the user goes on to send the SMS from the dialog.
                    callback.onCaptchaCancelled();
                }
            }).execute();
        }

        @Override
        public void onCaptchaSubmit(String captcha) {
            // An empty code is rejected here with a toast, and no request is made.
            if (TextUtils.isEmpty(captcha)) {
                toast(activity.getString(R.string.netease_mpay__login_input_captcha));
            } else {
                new AccountLoginTask(activity,
                        ((MobileLoginIntent) intent).getGameId(),
                        ((MobileLoginIntent) intent).getUserType(),
                        ((MobileLoginIntent) intent).getBindInfo(),
                        ((MobileLoginIntent) intent).preferAccount,
                        captcha, new AccountLoginTask.LoginCallback() {
                    @Override
                    public void onError(TaskCallback.ErrorCode errorCode, String reason) {
                        getToastDialog().showMessage(reason);
                        // The input panel is hidden both after an error and after the handoff to
                        // the related-accounts screen.
                        passwordView.hideInputPanel();
                    }

                    @Override
                    public void onSuccess(String account, UserInfoResponse2 response) {
                        performAccountAction(account, response);
                    }

                    @Override
                    public void onAccountResult(RelatedAccounts accounts) {
                        // Several accounts matched: the chooser gets a RelatedEmailIntent built
                        // from this intent plus the accounts' token, guide text and list, which
                        // ImageCaptchaController's parser reads as ticket, guideText and
                        // relatedEmails.
                        ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.MobileRelatedLoginActivity,
                                new RelatedEmailIntent((MobileLoginIntent) intent, accounts.token, accounts.guideText, accounts.accounts),
                                null,
                                Activity.RESULT_FIRST_USER);
                        passwordView.hideInputPanel();
                    }
                }).execute();
            }
        }

        @Override
        public void onPasswordSubmit(String password) {
            if (TextUtils.isEmpty(password)) {
                toast(activity.getString(R.string.netease_mpay__login_input_password));
            } else {
                new PasswordBindTask(activity,
                        ((MobileLoginIntent) intent).getGameId(),
                        ((MobileLoginIntent) intent).getUserType(),
                        ((MobileLoginIntent) intent).getBindInfo(),
                        ((MobileLoginIntent) intent).preferAccount,
                        password, new LoginTask.LoginCallback() {

                    @Override
                    public void onError(TaskCallback.ErrorCode errorCode, String reason) {
                        // ERR_FORCE_SMS_LOGIN switches to the SMS tab before the message is shown;
                        // every error still shows its reason.
                        if (TaskCallback.ErrorCode.ERR_FORCE_SMS_LOGIN == errorCode) {
                            passwordView.showSmsTab();
                        }
                        getToastDialog().showMessage(reason);
                    }

                    @Override
                    public void onSuccess(String account, UserInfoResponse2 response) {
                        performAccountAction(account, response);
                    }
                }).execute();
            }
        }

        @Override
        public void onMessage(String reason) {
            getToastDialog().showMessage(reason);
        }

        @Override
        public void onBack() {
            // Back and close go to the base activity's triggerBack and openPending.
            MobileLoginController.this.triggerBack();
        }

        @Override
        public void onClose() {
            MobileLoginController.this.openPending();
        }
    };
}
