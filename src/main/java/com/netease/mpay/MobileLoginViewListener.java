/*
 * Answers LoginFlowView events for a MobileLoginHandler. It checks input locally and then starts
 * the matching task or screen. Phone numbers go to an AccountVerifyTask whose answer
 * ServiceRuleCheckCallback handles. Username and password go to a PhoneBindTask2 whose outcome
 * PasswordLoginCallback reports back to the handler. Registration, customer service and channel
 * verification open other screens, and all state is read through the handler.
 */
package com.netease.mpay;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.intent.LoginFlagIntent;
import com.netease.mpay.login2.AccountVerifyTask;
import com.netease.mpay.login2.PhoneBindTask2;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.view.login.LoginFlowView;
import com.netease.mpay.view.login2.UrsLoginView;
import com.netease.mpay.view.widget.MobileInputHelper;
import com.netease.mpay.widget.KeyInfo;

public class MobileLoginViewListener implements LoginFlowView.Listener {
    public final MobileLoginHandler handler;

    public MobileLoginViewListener(MobileLoginHandler owner) {
        handler = owner;
    }

    @Override
    public boolean shouldInterceptBack() {
        // Always false, so the view never takes over back presses itself.
        return false;
    }

    @Override
    public String getAgreementText(int position) {
        // The view's position is passed straight to getPlatformInfo as the platform key.
        return handler.serverInfo.getPlatformInfo(position).getBindTips(handler.activity);
    }

    @Override
    public void showToast(String message) {
        handler.getToastDialog().show(message);
    }

    @Override
    public void onRegister() {
        ActivityLauncher.launch(handler.activity, ActivityLauncher.ActivityTarget.RegistrationActivity, ((LoginFlagIntent) handler.intent), null, 8);
    }

    @Override
    public void onAgreementClick(View parent, TextView textView, EntranceButton entranceButton) {
        entranceButton.bindLargeEntrance(handler.activity, ((LoginFlagIntent) handler.intent).getGameId(), parent, textView);
    }

    @Override
    public void onSkip() {
        // Skipping goes through openPending, which during a login finishes with the cached account
        // or ResultCode1003.
        handler.openPending();
    }

    @Override
    public void onLoginDone() {
    }

    @Override
    public void onSendCode(String number) {
        // A number without an area code is rejected with a toast before any request is sent.
        if (MobileInputHelper.hasNoAreaCode(number)) {
            handler.toast(handler.activity.getString(R.string.netease_mpay__login_input_mobile));
            return;
        }

        // The phone number is stored in the callback so that the mobile login screen can later be
        // opened with it.
        new AccountVerifyTask(handler.activity, ((LoginFlagIntent) handler.intent).getGameId(), ((LoginFlagIntent) handler.intent).getUserType(), number, true, new ServiceRuleCheckCallback(MobileLoginViewListener.this, number)).execute();
    }

    @Override
    public void reloadView() {
        handler.loginFlowView.reload();
    }

    @Override
    public void onPasswordLogin(String username, String password, UrsLoginView.LoginCallback callback) {
        // Checks run in order: empty username, then username not in email form, then empty
        // password; the first failure shows a toast and returns, so no task starts.
        if (TextUtils.isEmpty(username)) {
            handler.toast(handler.activity.getString(R.string.netease_mpay__login_err_no_input_account));
            return;
        } else if (!PhoneUtils.isEmail(username)) {
            handler.toast(PhoneUtils.getLocalizedText(handler.activity, ((LoginFlagIntent) handler.intent).getGameId(), R.string.netease_mpay__login_err_format_template, 1));
            return;
        } else if (TextUtils.isEmpty(password)) {
            handler.toast(handler.activity.getString(R.string.netease_mpay__login_input_login_password));
            return;
        }
        new PhoneBindTask2(handler.activity, ((LoginFlagIntent) handler.intent).getGameId(), ((LoginFlagIntent) handler.intent).getUserType(),
                ((LoginFlagIntent) handler.intent).getBindInfo(), username, password, new PasswordLoginCallback(MobileLoginViewListener.this, callback)).execute();
    }

    @Override
    public void onCustomerService() {
        handler.openAppeal(1);
    }

    @Override
    public void openVerifyPage(int position) {
        // A channel login starts only when the network is available; otherwise a server-read error
        // toast is shown.
        if (KeyInfo.isNetworkAvailable(handler.activity)) {
            ApiManager.getInstance().loginByChannel(handler.activity, ((LoginFlagIntent) handler.intent), position,
                    10);
        } else {
            handler.toast(handler.activity.getString(R.string.netease_mpay__network_err_server_read));
        }
    }
}
