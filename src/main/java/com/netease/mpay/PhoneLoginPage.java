/*
 * Drives an SMS-based login for an account named by email. onCreate builds the SMS view with a
 * per-game localized input hint and a banner from the cached default account, and hands it a
 * listener. Through that listener, fetchRelatedMobile resolves the phone bound to an email,
 * sendSms asks the server for a code, and verifyAndLogin logs in with mobile, code and email. A
 * successful login is dispatched through the AuthIntent. Each step runs a server task whose
 * callback reports errors through the toast dialog or showErrorMessage.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.OAuthLogin;
import com.netease.mpay.login2.SessionRefreshTask;
import com.netease.mpay.login2.UrsLoginTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.server.response.urslogin.EmailRelatedMobile;
import com.netease.mpay.server.response.urslogin.RelatedMobileResponse;
import com.netease.mpay.view.login.SmsLoginPage;
import com.netease.mpay.view.login2.SmsLoginView2;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.SmsHelper;

import androidx.fragment.app.FragmentActivity;

public class PhoneLoginPage extends BaseIntentActivity {

    /**
     * Given to SmsLoginPage in onCreate. Each method runs on a view event and reaches back into
     * this page's activity and intent.
     */
    public SmsLoginPage.SmsPageListener viewListener = new SmsLoginPage.SmsPageListener() {

        @Override
        public void onBack() {
            triggerBack();
        }

        @Override
        public void onClose() {
            // Closing the view goes through openPending rather than finishing the activity
            // directly.
            openPending();
        }

        @Override
        public void onMessage(String msg) {
            getToastDialog().showMessage(msg);
        }

        @Override
        public void showMessage(String msg) {
            // Behaves the same as onMessage: both put the text in the toast dialog.
            onMessage(msg);
        }

        @Override
        public void onEmptyAccount() {
            // This is the same localized hint the view is built with in onCreate.
            toast(PhoneUtils.getLocalizedText(activity, ((AuthIntent) intent).getGameId(), R.string.netease_mpay__login_input_urs_template, 1));
        }

        @Override
        public void onInvalidEmail() {
            toast(PhoneUtils.getLocalizedText(activity, ((AuthIntent) intent).getGameId(), R.string.netease_mpay__login_err_format_template, 1));
        }

        @Override
        public void sendSms(EmailRelatedMobile account, String captcha, final SmsLoginView2.SmsSentCallback callback) {
            // The refresh request carries the account's email and the captcha typed in the view.
            // callback.onSmsSent runs only in onSuccess, so the view hears nothing when sending
            // fails.
            new SessionRefreshTask(
                    activity,
                    ((AuthIntent) intent).getGameId(),
                    ((AuthIntent) intent).getUserType(),
                    new SessionRefreshTask.ItemRequest(
                            account.email,
                            captcha),
                    true,
                    new SessionRefreshTask.Callback2() {
                        @Override
                        public void onSuccess() {
                            toast(activity.getString(R.string.netease_mpay__sms_send_success));
                            callback.onSmsSent();
                        }

                        @Override
                        public void onFailure(String error, final ServerException.KeyValue extra) {
                            // Without extra data, the error text is just shown. With extra data,
                            // its value and key fill the message template, and the same pair goes
                            // to SmsHelper.sendSms when the send button is pressed.
                            if (extra == null) {
                                getToastDialog().showMessage(error);
                            } else {
                                Resources resources = activity.getResources();
                                String message = String.format(resources.getString(R.string.netease_mpay__login_upload_sms_template), extra.value, extra.key);
                                AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                                // The dialog is tracked with its two buttons' names; cancel has
                                // no listener and just dismisses.
                                dialog.trackEvent("sms_up_alert", "send", "cancel");
                                dialog.showDialog(message,
                                        resources.getString(R.string.netease_mpay__login_send_captcha),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                SmsHelper.sendSms(activity, extra.value, extra.key);
                                            }
                                        },
                                        resources.getString(R.string.netease_mpay__cancel),
                                        null, true);
                            }
                        }
                    }
            ).execute();
        }

        @Override
        public void fetchRelatedMobile(final String email, final SmsLoginView2.RelatedMobileCallback callback) {
            // Asks the server for the mobiles related to this email. The result comes back to the
            // view only through callback.onRelatedMobile.
            new UrsLoginTask(activity, ((AuthIntent) intent).getGameId(), ((AuthIntent) intent).getUserType(), email, new TaskCallback<RelatedMobileResponse>() {
                @Override
                public void onSuccess(RelatedMobileResponse response) {
                    // Only a list of exactly one mobile continues the flow. Example: zero or two
                    // related mobiles both show the no-bound-phone toast, so the view is never
                    // offered a choice of numbers.
                    if (response.mobiles.size() == 1) {
                        callback.onRelatedMobile(response.mobiles.get(0), email);
                    } else {
                        toast(activity.getResources().getString(R.string.netease_mpay__urs_login_no_bind_phone));
                    }
                }

                @Override
                public void onError(TaskCallback.ErrorCode code, String error) {
                    showErrorMessage(code, error, null);
                }
            }).execute();
        }

        @Override
        public void verifyAndLogin(String mobile, String captcha, String email, final SmsLoginView2.VerifyCallback callback) {
            // The intent's bind info travels with the captcha, email and mobile into the OAuth
            // login task.
            OAuthLogin loginTask = new OAuthLogin(
                    activity,
                    ((AuthIntent) intent).getGameId(), ((AuthIntent) intent).getUserType(), ((AuthIntent) intent).getBindInfo(),
                    captcha, email, mobile,
                    true,
                    new LoginTask.LoginCallback() {
                        @Override
                        public void onSuccess(String loginId, UserInfoResponse2 userInfo) {
                            ((AuthIntent) intent).dispatchAuthResult(activity, new LoginResult2(loginId, userInfo));
                        }

                        @Override
                        public void onError(TaskCallback.ErrorCode code, String error) {
                            showErrorMessage(code, error, null);
                            // On ERR_RETRY only the message is shown and the view is not told
                            // verification failed. Every other code also calls onVerifyFailed.
                            if (code != TaskCallback.ErrorCode.ERR_RETRY) {
                                callback.onVerifyFailed();
                            }
                        }
                    });
            loginTask.execute();
        }
    };

    @Override
    public BaseIntent parseIntent(Intent intent) {
        // Every later cast of intent to AuthIntent in this class relies on this wrapping.
        return new AuthIntent(intent);
    }

    public PhoneLoginPage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default account comes from this game's account store and is used only to build the
        // page banner.
        AccountData defaultAccount = (new AccountCacheStore(activity, ((AuthIntent) intent).getGameId())).getAccountStore().getAccountData();
        new SmsLoginPage(
                activity,
                PhoneUtils.getLocalizedText(activity, ((AuthIntent) intent).getGameId(), R.string.netease_mpay__login_input_urs_template, 1),
                viewListener,
                buildPageBanner(defaultAccount)
        ).onCreate();
    }
}
