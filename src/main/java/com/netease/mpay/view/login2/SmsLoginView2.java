/*
 * Runs an email-plus-SMS login: the user enters an email, requests a code sent to the phone tied
 * to that email, then submits the code. The send click checks the email and asks the listener for
 * the related mobile, which is cached per account in lastAccount and relatedMobile. It then asks
 * the listener to send, and the countdown starts once sending is confirmed. The login click passes
 * the cached mobile, the account and the code to verifyAndLogin. That cache is the only state
 * shared by the two clicks, so a code can be submitted only after a mobile has been fetched.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.server.response.urslogin.EmailRelatedMobile;
import com.netease.mpay.view.widget.EmailInputView2;
import com.netease.mpay.view.widget.SmsVerifyController;
import com.netease.mpay.widget.SafeClickListener;

public class SmsLoginView2 extends BaseLoginView<String, SmsLoginView2.SmsLoginListener> {
    /**
     * These fields are created anew on each render, and the click handlers read them at click
     * time.
     */
    public EmailInputView2 emailInput;
    public SmsVerifyController smsInput;
    public TextView smsMessage;
    public Button sendButton;
    /**
     * lastAccount and relatedMobile stay null until the first fetchRelatedMobile callback, then
     * hold the last fetched pair.
     */
    public String lastAccount;
    public EmailRelatedMobile relatedMobile;

    public SmsLoginView2(Activity activity, String s, SmsLoginListener smsLoginListener) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_urs_sms), s, smsLoginListener);
    }

    @Override
    public void render() {
        emailInput = new EmailInputView2(rootView.findViewById(R.id.netease_mpay__urs_email_box), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Tapping the email box's action moves focus to the code field; the null check
                // covers the time before smsInput is assigned below.
                if(smsInput != null){
                    smsInput.requestEditFocus();
                }
            }
        }, new GlobalConfigStore(activity).getCommonConfig().inputConfig);
        // data is used only as hint text; when it is null setHint is skipped.
        if(data != null){
            emailInput.setHint(data);
        }
        // One VerifyClick instance serves both the code field's action and the login button, so
        // both run the same checks.
        SafeClickListener loginClick = new VerifyClick();
        smsInput = new SmsVerifyController(activity, rootView.findViewById(R.id.netease_mpay__sms_box),
                new SendSmsClick().toListener(), loginClick);
        smsMessage = rootView.findViewById(R.id.netease_mpay__sms_msg);

        sendButton = (Button) rootView.findViewById(R.id.netease_mpay__login);
        sendButton.setOnClickListener(loginClick);
    }

    public static interface SmsLoginListener extends BaseLoginListener {
        void onEmptyAccount();
        void onInvalidEmail();

        void sendSms(EmailRelatedMobile relatedMobile, String account, SmsSentCallback callback);
        void fetchRelatedMobile(String account, RelatedMobileCallback callback);
        void verifyAndLogin(String account, String mobile, String captcha, VerifyCallback callback);
    }

    public static interface VerifyCallback {
        void onVerifyFailed();
    }

    public static interface RelatedMobileCallback {
        void onRelatedMobile(EmailRelatedMobile relatedMobile, String account);
    }

    public interface SmsSentCallback {
        void onSmsSent();
    }

    private class SendSmsClick extends  SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            final String account = emailInput.getValue();
            // The checks run in order, empty first and then email format, so an empty account
            // never reaches the format test.
            if(TextUtils.isEmpty(account)){
                listener.onEmptyAccount();
                return;
            }
            if(!PhoneUtils.isEmail(account)){
                listener.onInvalidEmail();
                return;
            }
            // Reuse the already fetched mobile when the account has not changed
            if(account.equals(lastAccount) && relatedMobile != null){
                // The cached path sends to relatedMobile without calling fetchRelatedMobile again,
                // and the countdown starts only when the listener calls onSmsSent.
                smsMessage.setText(String.format(activity.getString(R.string.netease_mpay__urs_login_sms_msg_has_sent),
                        PhoneUtils.formatDisplayPhone(relatedMobile.mobile)));
                listener.sendSms(relatedMobile, lastAccount, new SmsSentCallback() {
                    @Override
                    public void onSmsSent() {
                        smsInput.startCountdown(activity);
                    }
                });
                return;
            }
            // When the account has changed or nothing is cached, the message is reset to the
            // default text before fetching.
            smsMessage.setText(activity.getString(R.string.netease_mpay__urs_login_sms_msg_default));
            listener.fetchRelatedMobile(account, new RelatedMobileCallback() {
                @Override
                public void onRelatedMobile(EmailRelatedMobile relatedMobile, String account) {
                    // The cache is filled from the callback's account argument, not the local one,
                    // so the next click with that email takes the cached path above.
                    lastAccount = account;
                    SmsLoginView2.this.relatedMobile = relatedMobile;
                    smsMessage.setText(String.format(activity.getString(R.string.netease_mpay__urs_login_sms_msg_has_sent),
                            PhoneUtils.formatDisplayPhone(relatedMobile.mobile)));
                    listener.sendSms(SmsLoginView2.this.relatedMobile, SmsLoginView2.this.lastAccount, new SmsSentCallback() {
                        @Override
                        public void onSmsSent() {
                            smsInput.startCountdown(activity);
                        }
                    });
                }
            });
        }
    }

    private class VerifyClick extends  SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            final String account = emailInput.getValue();
            if(TextUtils.isEmpty(account)){
                listener.onEmptyAccount();
                return;
            }
            String captcha = smsInput.readText();
            if(TextUtils.isEmpty(captcha)){
                listener.showMessage(activity.getString(R.string.netease_mpay__login_input_captcha));
                smsInput.requestEditFocus();
                return;
            }
            // relatedMobile is null until a fetch returns, so a code typed before any send is
            // cleared and the user is asked to fetch again.
            if(relatedMobile == null) {
                listener.showMessage(activity.getString(R.string.netease_mpay__urs_login_sms_refetch));
                smsInput.clearText();
                smsInput.requestEditFocus();
                return;
            }
            // An empty mobile on the fetched record is treated as no bound phone, and login stops
            // before anything is sent.
            if(TextUtils.isEmpty(relatedMobile.mobile)){
                listener.showMessage(activity.getString(R.string.netease_mpay__urs_login_no_bind_phone));
                return;
            }
            // relatedMobile.mobile is passed in the mobile argument position of verifyAndLogin.
            listener.verifyAndLogin(account, relatedMobile.mobile, captcha, new VerifyCallback() {
                @Override
                public void onVerifyFailed() {
                    // On failure only the code is cleared and refocused; the email and the cached
                    // mobile stay for a retry.
                    smsInput.clearText();
                    smsInput.requestEditFocus();
                }
            });
        }
    }
}
