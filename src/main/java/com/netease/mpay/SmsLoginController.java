/*
 * Runs the Mobile2LoginPage, where a code of a given type is requested and then typed in to log
 * in. onCreate builds the page from the AccountRegisterIntent's preferAccount and
 * registerResponse, wired to the callback field. startCountdown requests the code with SmsCodeTask
 * and reports the outcome to the page's SMS view. onCaptchaInput logs in with PasswordLoginTask
 * and passes a successful account to performAccountAction. The same type chooses the success text
 * after a request and the tab to dismiss after a failed login.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.intent.AccountRegisterIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.VoidResult;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.PasswordLoginTask;
import com.netease.mpay.login2.SmsCodeTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.login.Mobile2LoginPage;
import com.netease.mpay.view.login2.SmsLoginView;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.SmsHelper;

import androidx.fragment.app.FragmentActivity;

public class SmsLoginController extends BaseIntentActivity {

    /**
     * Built in onCreate; the callbacks switch and dismiss its tabs by type.
     */
    public Mobile2LoginPage smsView;

    public SmsLoginController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountData accountData = new AccountCacheStore(activity,
                ((AccountRegisterIntent) intent).getGameId()).getConfigStore().getAccountData();

        // The registerResponse from the intent is handed to the page as it is.
        smsView = new Mobile2LoginPage(activity, new Mobile2LoginPage.Params(((AccountRegisterIntent) intent).preferAccount,
                ((AccountRegisterIntent) intent).registerResponse), callback, buildPageBanner(accountData));
        smsView.onCreate();
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        // Every cast of intent to AccountRegisterIntent in this class relies on this parser.
        return new AccountRegisterIntent(intent);
    }

    public Mobile2LoginPage.Callback2 callback = new Mobile2LoginPage.Callback2() {

        @Override
        public void onSwitchMode(int type) {
            smsView.showTab(type);
        }

        @Override
        public void startCountdown(int type, final SmsLoginView.SmsLoginCallback callback) {
            new SmsCodeTask(activity, ((AccountRegisterIntent) intent).getGameId(), ((AccountRegisterIntent) intent).getUserType(),
                    ((AccountRegisterIntent) intent).preferAccount, type, new SmsCodeTask.SmsCallback() {
                @Override
                public void onSuccess() {
                    // Type 2 shows the vvc success text; any other type shows the SMS success
                    // text.
                    toast(activity.getString(type == 2 ? R.string.netease_mpay__vvc_send_success : R.string.netease_mpay__sms_send_success));
                    if (null != callback) {
                        callback.onCaptchaRequested();
                    }
                }

                @Override
                public void onError(String reason, ServerException.KeyValue keyValue) {
                    // The server may ask the user to send the code by SMS instead
                    if (null != keyValue) {
                        Resources resources = activity.getResources();
                        String message = String.format(resources.getString(R.string.netease_mpay__login_upload_sms_template),
                                keyValue.value, keyValue.key);

                        AlertDialogBuilder alertDialog = new AlertDialogBuilder(activity);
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

                    // Reached after both branches, so the view hears of the cancel on every error;
                    // a null callback skips this step.
                    if (null != callback) {
                        callback.onCaptchaCancelled();
                    }
                }

                @Override
                public void onFailure(String reason) {
                    ((AccountRegisterIntent) intent).dispatchAuthResult(activity, new VoidResult());
                    getToastDialog().showMessage(reason);
                }
            }).execute();
        }

        @Override
        public void onCaptchaInput(final int type, String captcha) {
            // An empty code is rejected here with a toast, and no login request is made.
            if (TextUtils.isEmpty(captcha)) {
                toast(activity.getString(R.string.netease_mpay__login_input_captcha));
            } else {
                new PasswordLoginTask(activity,
                        ((AccountRegisterIntent) intent).getGameId(),
                        ((AccountRegisterIntent) intent).getUserType(),
                        ((AccountRegisterIntent) intent).getBindInfo(),
                        ((AccountRegisterIntent) intent).preferAccount,
                        captcha, new LoginTask.LoginCallback() {
                    @Override
                    public void onError(TaskCallback.ErrorCode errorCode, String reason) {
                        getToastDialog().showMessage(reason);
                        // After the error message, only the tab for the submitted type is
                        // dismissed.
                        smsView.dismissTab(type);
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
            triggerBack();
        }

        @Override
        public void onClose() {
            openPending();
        }
    };
}
