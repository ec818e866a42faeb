/*
 * Callback that MobileVerifySmsView gives to its listener. A reported code request starts the
 * owner's editor countdown, and a cancel changes nothing.
 */
package com.netease.mpay.view.login2;

public class VerifySmsCallback implements SmsLoginView.SmsLoginCallback {

    public final MobileVerifySmsView owner;

    public VerifySmsCallback(MobileVerifySmsView owner) {
        this.owner = owner;
    }

    @Override
    public void onCaptchaRequested() {
        owner.codeEditor.startCountdown(owner.activity);
    }

    @Override
    public void onCaptchaCancelled() {

    }
}
