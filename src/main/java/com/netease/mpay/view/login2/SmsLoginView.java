/*
 * SMS code login pane. render builds the code input, the optional link to password login, the
 * assist link, and the holder for the sent-to line, the countdown and the send-again link.
 * requestSms gives the listener a callback whose two methods switch that holder between a running
 * countdown and a send-again link, and the countdown's own finish does the same as a cancel.
 * clearInput and requestSms rely on fields set in render, so the pane must have been shown first.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.view.widget.VerificationCodeInput;
import com.netease.mpay.widget.CountdownTimer;
import com.netease.mpay.widget.SafeClickListener;

public class SmsLoginView extends BaseLoginView<SmsLoginView.SmsLoginData, SmsLoginView.SmsLoginListener> {

    public VerificationCodeInput smsEditor;
    public SmsSentInfoHolder sentInfo;

    public interface SmsLoginListener extends BaseLoginListener {
        void onSmsSent();

        void onCallbackReady(SmsLoginCallback callback);

        void onCaptchaSubmit(String code);

        void onSmsAssist();
    }

    /**
     * isSmsOnly hides the password-login link and its divider.
     */
    public static class SmsLoginData {
        public String phone;
        public boolean isSmsOnly;

        public SmsLoginData(String phone, boolean isSmsOnly) {
            this.phone = phone;
            this.isSmsOnly = isSmsOnly;
        }
    }

    public interface SmsLoginCallback {
        void onCaptchaRequested();

        void onCaptchaCancelled();
    }

    public SmsLoginView(Activity activity, SmsLoginData data, SmsLoginListener listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__mobile_sms_login), data, listener);
    }

    @Override
    public void render() {
        // The code input reports back through two hooks: an incomplete code shows the
        // enter-captcha message, and a complete code goes to onCaptchaSubmit.
        smsEditor = new VerificationCodeInput(rootView.findViewById(R.id.netease_mpay__sms_editor)) {
            @Override
            public void onCodeIncomplete() {
                listener.showMessage(activity.getString(R.string.netease_mpay__login_input_captcha));
            }

            @Override
            public void onCodeComplete(String code) {
                listener.onCaptchaSubmit(code);
            }
        };
        smsEditor.setTipText("sms");

        View passLogin = rootView.findViewById(R.id.netease_mpay__pass_login);
        View passLoginDivider = rootView.findViewById(R.id.netease_mpay__selector_divider);
        if (data.isSmsOnly) {
            passLoginDivider.setVisibility(View.GONE);
            passLogin.setVisibility(View.GONE);
        } else {
            passLoginDivider.setVisibility(View.VISIBLE);
            passLogin.setVisibility(View.VISIBLE);
            passLogin.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onSmsSent();
                }
            }.toListener());
        }

        rootView.findViewById(R.id.netease_mpay__assist).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onSmsAssist();
            }
        }.toListener());

        // The holder is built last. Its send-again handler reads smsEditor and calls requestSms
        // when tapped.
        sentInfo = new SmsSentInfoHolder(activity, rootView.findViewById(R.id.netease_mpay__sms_sent_info));
    }

    public void clearInput() {
        smsEditor.reset();
    }

    /**
     * Gives the listener a fresh callback for this send. Nothing changes on screen until the
     * listener calls one of its methods, and sentInfo is only read at that point, so render must
     * have run by then.
     */
    public void requestSms() {
        listener.onCallbackReady(new SmsLoginView.SmsLoginCallback() {
            @Override
            public void onCaptchaRequested() {
                // The steps run in this order: hide send-again, start the countdown, then show it,
                // so the two never appear together.
                sentInfo.sendAgainView.setVisibility(View.GONE);
                sentInfo.countdownTimer.start();
                sentInfo.countdownView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCaptchaCancelled() {
                // Stops the timer, hides the countdown and offers sending again, which is the same
                // result as the timer finishing.
                sentInfo.countdownTimer.cancel();
                sentInfo.countdownView.setVisibility(View.GONE);
                sentInfo.sendAgainView.setText(R.string.netease_mpay__send_again);
                sentInfo.sendAgainView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Holds the views of the sent-info strip. It is created in render and reads the outer phone
     * number and editor.
     */
    public class SmsSentInfoHolder {
        public TextView sendInfoText;
        public View countdownView;
        public TextView countdownText;
        public TextView sendAgainView;
        public CountdownTimer countdownTimer;

        public SmsSentInfoHolder(Activity activity, View sentInfoView) {
            sendInfoText = (TextView) sentInfoView.findViewById(R.id.netease_mpay__sms_send_info);
            // The outer activity is named explicitly, and in this use the constructor parameter
            // holds the same object.
            sendInfoText.setText(SmsLoginView.this.activity.getString(R.string.netease_mpay__send_to, PhoneUtils.formatDisplayPhone(data.phone)));

            countdownView = sentInfoView.findViewById(R.id.netease_mpay__countdown);
            countdownText = (TextView) sentInfoView.findViewById(R.id.netease_mpay__countdown_text);

            sendAgainView = (TextView) sentInfoView.findViewById(R.id.netease_mpay__send_again);
            // Sending again first clears any partly typed code, then asks for a new code through
            // requestSms.
            sendAgainView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (smsEditor != null) {
                        smsEditor.reset();
                    }
                    requestSms();
                }
            }.toListener());

            // On finish, the strip returns to the same state that onCaptchaCancelled leaves it in.
            countdownTimer = new CountdownTimer(activity, countdownText, 60, 1, new CountdownTimer.FinishListener() {
                @Override
                public void onFinish() {
                    countdownTimer.cancel();
                    countdownView.setVisibility(View.GONE);
                    sendAgainView.setText(R.string.netease_mpay__send_again);
                    sendAgainView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
