/*
 * Drives the alternative code-entry screen, which shows the formatted target in its sent-info
 * text. render builds the code input, shows or hides the switch to the text-message code mode, and
 * creates the countdown holder, so it must run before resetInput or requestCaptcha. requestCaptcha
 * asks the listener to send a code, and the callback it passes toggles between a running countdown
 * and a resend link. The editor and sent-info views use the same ids as the other code screen, but
 * are looked up under this screen's own root.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.PhoneUtils;
import com.netease.mpay.view.widget.VerificationCodeInput;
import com.netease.mpay.widget.CountdownTimer;
import com.netease.mpay.widget.SafeClickListener;

public class VcodeLogin extends CaptchaLoginPresenter {
    public VerificationCodeInput captchaInput;

    public VcodeCountdownHolder countdownHolder;

    public VcodeLogin(Activity activity, CaptchaLoginParams params, CaptchaLoginListener listener) {
        super(activity,
                activity.findViewById(R.id.netease_mpay__mobile2_vvc_login),
                params,
                listener);
    }

    @Override
    public void render() {
        // Only a complete code reaches onCaptchaInput; an incomplete one just shows the input
        // prompt through the listener.
        captchaInput = new VerificationCodeInput(rootView.findViewById(R.id.netease_mpay__sms_editor)) {
            @Override
            public void onCodeIncomplete() {
                listener.showMessage(activity.getString(R.string.netease_mpay__login_input_captcha));
            }

            @Override
            public void onCodeComplete(String code) {
                listener.onCaptchaInput(code);
            }
        };
        captchaInput.setTipText("vcode");

        // 短信登录
        View smsView = rootView.findViewById(R.id.netease_mpay__sms_login);
        // When the text-message option is disabled, its entry is hidden and has no click handler;
        // otherwise a click asks the listener to switch to mode 1.
        if (!data.smsEnabled) {
            smsView.setVisibility(View.GONE);
        } else {
            smsView.setVisibility(View.VISIBLE);
            smsView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onSwitchMode(1);
                }
            }.toListener());
        }

        // Sent info
        countdownHolder = new VcodeCountdownHolder(activity, rootView.findViewById(R.id.netease_mpay__sms_sent_info));
    }

    @Override
    public void resetInput() {
        // captchaInput exists only after render, so this must not be called before it.
        captchaInput.reset();
    }

    @Override
    public void requestCaptcha() {
        // Nothing changes on screen until the listener calls back. onCaptchaRequested hides the
        // resend link and starts the timer, while onCaptchaCancelled stops the timer and shows the
        // link again.
        listener.startCountdown(new SmsLoginView.SmsLoginCallback() {
            @Override
            public void onCaptchaRequested() {
                countdownHolder.resendText.setVisibility(View.GONE);
                countdownHolder.countdownTimer.start();
                countdownHolder.countdownView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCaptchaCancelled() {
                countdownHolder.countdownTimer.cancel();
                countdownHolder.countdownView.setVisibility(View.GONE);
                countdownHolder.resendText.setText(R.string.netease_mpay__send_again);
                countdownHolder.resendText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Inner class so it can use data.target from the enclosing presenter; it keeps the countdown
     * and resend views that the request callback and the timer switch between.
     */
    public class VcodeCountdownHolder {
        public TextView sentInfoText;
        public View countdownView;
        public TextView countdownText;
        public TextView resendText;

        public CountdownTimer countdownTimer;

        public VcodeCountdownHolder(Activity activity, View view) {
            sentInfoText = (TextView) view.findViewById(R.id.netease_mpay__sms_send_info);
            sentInfoText.setText(activity.getString(R.string.netease_mpay__send_to,
                    PhoneUtils.formatDisplayPhone(data.target)));

            countdownView = view.findViewById(R.id.netease_mpay__countdown);
            countdownText = (TextView) view.findViewById(R.id.netease_mpay__countdown_text);

            resendText = (TextView) view.findViewById(R.id.netease_mpay__send_again);
            // A tap on resend calls requestCaptcha again, so the timer restarts only once the
            // listener reports a new request.
            resendText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    requestCaptcha();
                }
            }.toListener());

            // The timer receives 60 and 1 and updates countdownText. Its finish handler cancels it
            // and restores the resend state, the same state onCaptchaCancelled sets.
            countdownTimer = new CountdownTimer(activity, countdownText, 60, 1,
                    new CountdownTimer.FinishListener() {
                        @Override
                        public void onFinish() {
                            countdownTimer.cancel();
                            countdownView.setVisibility(View.GONE);
                            resendText.setText(R.string.netease_mpay__send_again);
                            resendText.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }
}
