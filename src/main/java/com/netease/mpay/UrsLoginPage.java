/*
 * Runs the email-and-password login screen. initView builds the view from the intent's preferred
 * account, reason and guest-bind flag, using the title of the channel from findChannel(1), and
 * sets the page name. The view's login callback checks the inputs and starts a PhoneBindTask2,
 * whose success dispatches the auth result through the intent. initView runs on creation and again
 * when the orientation changes, each time building a fresh view.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.intent.AccountSelectIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.PhoneBindTask2;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.AgeTipsWidget;

import androidx.fragment.app.FragmentActivity;

public class UrsLoginPage extends BaseIntentActivity {
    /**
     * Given to the view in initView. Its login method reads resources, which initView sets before
     * the view is built.
     */
    public com.netease.mpay.view.login.UrsLoginPage.UrsPageListener viewListener = new com.netease.mpay.view.login.UrsLoginPage.UrsPageListener() {
        @Override
        public void onBack() {
            triggerBack();
        }

        @Override
        public void onClose() {
            openPending();
        }

        @Override
        public void onMessage(String msg) {
            getToastDialog().showMessage(msg);
        }

        @Override
        public void showMessage(String msg) {
            onMessage(msg);
        }

        @Override
        public void login(String userName, String letoToken, com.netease.mpay.view.login2.UrsLoginView.LoginCallback loginCallback) {
            final com.netease.mpay.view.login2.UrsLoginView.LoginCallback callback = loginCallback;
            String toast;
            // Checks run in order and only the first problem is shown: empty name, then a name
            // that is not an email, then an empty token. Example: name "abc" with an empty token
            // shows the format message, not the token prompt.
            if (TextUtils.isEmpty(userName)) {
                toast = resources.getString(R.string.netease_mpay__login_err_no_input_account);
            } else if (!PhoneUtils.isEmail(userName)) {
                toast = PhoneUtils.getLocalizedText(activity, ((AccountSelectIntent) intent).getGameId(), R.string.netease_mpay__login_err_format_template, 1);
            } else if (TextUtils.isEmpty(letoToken)) {
                toast = resources.getString(R.string.netease_mpay__login_input_login_password);
            } else {
                PhoneBindTask2 loginTask = new PhoneBindTask2(activity, ((AccountSelectIntent) intent).getGameId(), ((AccountSelectIntent) intent).getUserType(), ((AccountSelectIntent) intent).getBindInfo(), userName, letoToken, new LoginTask.LoginCallback() {
                    @Override
                    public void onSuccess(String loginId, UserInfoResponse2 userInfo) {
                        ((AccountSelectIntent) intent).dispatchAuthResult(activity, new LoginResult2(loginId, userInfo));
                    }

                    @Override
                    public void onError(TaskCallback.ErrorCode code, String error) {
                        // The view's callback hears only about errors. Success leaves through
                        // dispatchAuthResult instead.
                        showErrorMessage(code, error, null);
                        callback.onError();
                    }
                });
                loginTask.execute();
                // Returning here skips the toast below, which runs only when a check failed.
                return;
            }

            toast(toast);
        }

        @Override
        public void onRegister() {
            ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.RegistrationActivity, ((AccountSelectIntent) intent).getLaunchConfig(), null, Integer.valueOf(8));
        }

        @Override
        public void onForgetPassword() {
            openAppeal(1);
        }
    };

    /**
     * Orientation as of the last initView. onConfigurationChanged compares the new orientation
     * against it.
     */
    public boolean landscape = false;
    public Resources resources;

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new AccountSelectIntent(intent);
    }

    public UrsLoginPage(FragmentActivity activity) {
        super(activity);
    }

    public final void initView() {
        landscape = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        resources = activity.getResources();

        // The default account comes from this game's config store and feeds only the age tips
        // banner.
        AccountData defaultAccount = (new AccountCacheStore(activity, ((AccountSelectIntent) intent).getGameId())).getConfigStore().getAccountData();

        // The first argument is the negation of isGuestBind. The title comes from channel 1 in the
        // game's stored login channels.
        com.netease.mpay.view.login.UrsLoginPage.UrsPageData viewData = new com.netease.mpay.view.login.UrsLoginPage.UrsPageData(!((AccountSelectIntent) intent).isGuestBind, LoginChannelsResponse.load(activity, ((AccountSelectIntent) intent).getGameId()).findChannel(1).getTitle(activity));
        viewData.setAccount(((AccountSelectIntent) intent).preferAccount);
        viewData.setReason(((AccountSelectIntent) intent).reason);
        AgeTipsWidget.AgeTipsInfo ageTips = buildPageBanner(defaultAccount);
        new com.netease.mpay.view.login.UrsLoginPage(activity, viewData, viewListener, ageTips).onCreate();

        // The page name also follows isGuestBind.
        setPageName2(((AccountSelectIntent) intent).isGuestBind ? "guest_bind_urs" : "urs_login");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        int orientation = activity.getResources().getConfiguration().orientation;
        // Only a switch into or out of landscape rebuilds the view. initView then records the new
        // orientation. A change that keeps the orientation does nothing here.
        if (landscape != (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            initView();
        }
    }
}
