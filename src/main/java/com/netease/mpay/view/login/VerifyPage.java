/*
 * Shows the SMS verification step for a phone on its own layout with no back button, handing the
 * data and listener to a MobileVerifySmsView.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.view.login2.MobileVerifySmsView;

public class VerifyPage extends BasePage<VerifyPage.Params, VerifyPage.Callback2> {

    public interface Callback2 extends PageCallback, MobileVerifySmsView.MobileVerifyListener {
        /** The page's message is the verify view's: one way to show it. */
        @Override
        default void onMessage(String message) {
            showMessage(message);
        }
    }

    /**
     * Adds nothing to MobileVerifySmsView.MobileVerifyData; phone and activationHidden are
     * forwarded unchanged.
     */
    public static class Params extends MobileVerifySmsView.MobileVerifyData {

        public Params(String phone, boolean activationHidden) {
            super(phone, activationHidden);
        }
    }

    public VerifyPage(Activity activity, Params data, Callback2 listener) {
        super(activity, data, listener, R.layout.netease_mpay__mobile_verify);
    }

    @Override
    public void initViews() {
        showBackButton(false);
        // A new view is created and shown on each initViews call.
        new MobileVerifySmsView(activity, data, listener).show();
    }
}
