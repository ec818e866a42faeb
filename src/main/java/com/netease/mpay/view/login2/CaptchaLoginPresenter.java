/*
 * Defines the common base for screens where the user enters a one-time code sent to a target.
 * Subclasses receive the target and flags for the alternative code channels, and must implement
 * clearing the code input and asking the listener to send a code.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;

public abstract class CaptchaLoginPresenter extends BaseLoginView<CaptchaLoginPresenter.CaptchaLoginParams, CaptchaLoginPresenter.CaptchaLoginListener> {

    public interface CaptchaLoginListener extends BaseLoginListener {
        void onSwitchMode(int mode);

        /**
         * Implementations pass a callback whose onCaptchaRequested starts their visible countdown
         * and whose onCaptchaCancelled brings back the resend link.
         */
        void startCountdown(SmsLoginView.SmsLoginCallback callback);

        void onCaptchaInput(String captcha);
    }

    public static class CaptchaLoginParams {
        public CaptchaLoginParams(String target, boolean vvcEnabled, boolean smsEnabled) {
            this.target = target;
            this.vvcEnabled = vvcEnabled;
            this.smsEnabled = smsEnabled;
        }

        public String target;
        public boolean vvcEnabled;
        public boolean smsEnabled;
    }

    public abstract void resetInput();

    public abstract void requestCaptcha();

    public CaptchaLoginPresenter(Activity activity, View rootView,
                                 CaptchaLoginParams params, CaptchaLoginListener listener) {
        super(activity, rootView, params, listener);
    }
}
