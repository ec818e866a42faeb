/*
 * Shows a set-password page for the username carried by the SetPasswordIntent. A submitted
 * password goes to a PhoneBindTask together with the intent's game id, user type and token. A
 * failure is shown with the intent's uid. On success, the intent's mobileLoginFrom decides whether
 * to log in with the account or to close. Closing runs openPending(), which logs in only for a
 * LOGIN origin that does not force a password and otherwise dispatches ResultCode1003.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.MobileLoginIntent;
import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.intent.SetPasswordIntent;
import com.netease.mpay.login2.PhoneBindTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.view.login.SetPassPage;

import androidx.fragment.app.FragmentActivity;

public class LoginActivity2 extends BaseIntentActivity {

    public LoginActivity2(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new SetPasswordIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is built with the client username and the callbacks below; all intent fields
        // are read through the SetPasswordIntent made in parseIntent.
        SetPassPage setPassPage = new SetPassPage(activity, ((SetPasswordIntent) intent).clientUsername, new SetPassPage.Callback2() {
            @Override
            public void onPasswordSubmit(String password) {
                // The bind task runs only when the page submits a password; the intent's uid is
                // not passed to it.
                new PhoneBindTask(activity, ((SetPasswordIntent) intent).getGameId(), ((SetPasswordIntent) intent).getUserType(), ((SetPasswordIntent) intent).token, password, new TaskCallback<Void>() {
                    @Override
                    public void onError(TaskCallback.ErrorCode error, String message) {
                        // The uid is passed so the shared error handler can act for that account.
                        showErrorMessage(error, message, ((SetPasswordIntent) intent).uid);
                    }

                    @Override
                    public void onSuccess(Void result) {
                        // After a successful bind, a LOGIN origin goes straight to account login
                        // even when forceSetPass is set, unlike openPending().
                        switch (((SetPasswordIntent) intent).mobileLoginFrom) {
                            case LOGIN:
                                ((SetPasswordIntent) intent).loginWithAccount(activity, ((SetPasswordIntent) intent).uid);
                                break;
                            default:
                                // Every origin other than LOGIN ends here instead of logging in.
                                onClose();
                                break;
                        }
                    }
                }).execute();
            }

            @Override
            public void showMessage(String message) {
                getToastDialog().show(message);
            }

            @Override
            public void onMessage(String message) {
                // Goes through this callback's own showMessage, so both message paths show the
                // toast.
                showMessage(message);
            }

            @Override
            public void onBack() {
                LoginActivity2.this.triggerBack();
            }

            @Override
            public void onClose() {
                openPending();
            }
        });
        // The page is inert until onCreate() runs.
        setPassPage.onCreate();
    }

    @Override
    public void openPending() {
        // Example: origin LOGIN with forceSetPass false logs in with the uid; forceSetPass true,
        // or any other origin, dispatches ResultCode1003.
        if (MobileLoginIntent.MobileLoginFrom.LOGIN == ((SetPasswordIntent) intent).mobileLoginFrom && !((SetPasswordIntent) intent).forceSetPass) {
            ((SetPasswordIntent) intent).loginWithAccount(activity, ((SetPasswordIntent) intent).uid);
        } else {
            ((SetPasswordIntent) intent).dispatchAuthResult(activity, new ResultCode1003());
        }
    }
}
