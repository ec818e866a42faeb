/*
 * Drives the screen for entering a code sent to a phone number, shown formatted in the sent-info
 * text. render builds the code input, shows or hides the switch to the other code mode, and
 * creates the countdown holder, so it must run before resetInput or requestCaptcha. requestCaptcha
 * asks the listener to send a code. The callback it passes then toggles the screen between a
 * running countdown and a resend link, which itself calls requestCaptcha again.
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

public class SmsCaptchaLogin extends CaptchaLoginPresenter {

    public VerificationCodeInput captchaInput;
    public SmsCountdownHolder countdownHolder;

    public SmsCaptchaLogin(Activity activity, CaptchaLoginParams params, CaptchaLoginListener listener) {
        super(activity,
                activity.findViewById(R.id.netease_mpay__mobile2_sms_login),
                params,
                listener);
    }

    @Override
    public void render() {
        // An incomplete code only triggers a prompt through listener.showMessage; a complete code
        // is the only thing passed to onCaptchaInput.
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
        captchaInput.setTipText("sms");

        // VVC登录
        View vvcView = rootView.findViewById(R.id.netease_mpay__vvc_login);
        // When the alternative is disabled, its entry is hidden and gets no click handler;
        // otherwise a click asks the listener to switch to mode 2.
        if (!data.vvcEnabled) {
            vvcView.setVisibility(View.GONE);
        } else {
            vvcView.setVisibility(View.VISIBLE);
            vvcView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onSwitchMode(2);
                }
            }.toListener());
        }

        // Sent info
        countdownHolder = new SmsCountdownHolder(activity, rootView.findViewById(R.id.netease_mpay__sms_sent_info));
    }

    @Override
    public void resetInput() {
        // Depends on render having run, since captchaInput is only assigned there.
        captchaInput.reset();
    }

    @Override
    public void requestCaptcha() {
        // The countdown starts only when the listener reports the request through
        // onCaptchaRequested, not when this method returns. On cancellation the timer is stopped
        // and the resend link is shown again.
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
     * Inner class so that it can read data.target from the enclosing presenter; it owns the views
     * that swap between the countdown state and the resend state.
     */
    public class SmsCountdownHolder {
        public TextView sentInfoText;
        public View countdownView;
        public TextView countdownText;
        public TextView resendText;

        public CountdownTimer countdownTimer;

        public SmsCountdownHolder(Activity activity, View view) {
            sentInfoText = (TextView) view.findViewById(R.id.netease_mpay__sms_send_info);
            sentInfoText.setText(activity.getString(R.string.netease_mpay__send_to,
                    PhoneUtils.formatDisplayPhone(data.target)));

            countdownView = view.findViewById(R.id.netease_mpay__countdown);
            countdownText = (TextView) view.findViewById(R.id.netease_mpay__countdown_text);

            resendText = (TextView) view.findViewById(R.id.netease_mpay__send_again);
            // Resending goes back through requestCaptcha, so the same callback hides the link and
            // restarts the timer only after the listener reports the request.
            resendText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    requestCaptcha();
                }
            }.toListener());

            // The timer is built with 60 and 1 and writes into countdownText. When it finishes it
            // is cancelled and the view returns to the same resend state that onCaptchaCancelled
            // produces.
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
