/*
 * Drives the login screen for a LoginFlagIntent and turns its outcome into a result for the
 * caller. onCreate loads the account cache and channel data for the game and starts a
 * LoginFlowView wired to a MobileLoginViewListener. When the intent is a login, incoming results,
 * back presses and openPending all end in finishLogin. finishLogin uses the given LoginResult2,
 * rebuilds one from the cached current user and account, or reports ResultCode1003. A success
 * finishes the activity and then goes either to the intent's authCallback, after a welcome window,
 * or to dispatchAuthResult.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountGroup;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginFlagIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.server.response.ChannelEntry;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.view.login.LoginFlowView;
import com.netease.mpay.view.widget.WelcomeWindow;

import java.util.ArrayList;

public class MobileLoginHandler extends BaseIntentActivity {
    public LoginFlowView loginFlowView;
    /**
     * Set in onCreate; finishLogin reads the current user and the account for the intent's user
     * type from it.
     */
    public AccountCacheStore dataStore;
    /**
     * Loaded in onCreate; the view listener reads agreement text from it by position.
     */
    public LoginChannelsResponse serverInfo;

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new LoginFlagIntent(intent);
    }

    public MobileLoginHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void handleIntentResult(ActivityResult newResult) {
        LoginResult2 loginResult2 = null;
        // Picks which results reach finishLogin: any LoginResult2, and a ResultCode1003 only when
        // isLogin is true; every other result goes to the base handler and the method returns.
        do {
            if (newResult instanceof LoginResult2) {
                loginResult2 = (LoginResult2) newResult;
                break;
            }
            // For a ResultCode1003 during a login, loginResult2 stays null, so finishLogin tries
            // the cached account.
            if (newResult instanceof ResultCode1003) {
                if (((LoginFlagIntent) intent).isLogin) {
                    break;
                }
            }
            super.handleIntentResult(newResult);
            return;
        } while (false);

        finishLogin(loginResult2);
    }

    public final void finishLogin(LoginResult2 loginResult2) {
        // Without a result, fall back to the cached logged-in account
        if (loginResult2 == null) {
            UserAccount userInfo = dataStore.getUserStore().getCurrentUser();
            Account ralAccount = dataStore.getAccountStore().getAccount(((LoginFlagIntent) intent).getUserType());
            // Every check must pass: a current user with a non-empty uid, plus an account for this
            // user type that is loggedIn and has a non-empty token; otherwise the caller receives
            // ResultCode1003.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)
                    && ralAccount != null && ralAccount.loggedIn
                    && !TextUtils.isEmpty(ralAccount.token)) {
                loginResult2 = new LoginResult2(userInfo.uid, ralAccount);
            }
        }
        if (loginResult2 == null) {
            ((LoginFlagIntent) intent).dispatchAuthResult(activity, new ResultCode1003());
        } else {
            // The result is applied to the activity before either notification path runs.
            loginResult2.finishWith(activity);
            if (((LoginFlagIntent) intent).authCallback != null) {
                // The welcome window is shown only on the authCallback path, using the result's
                // nickname and avatar.
                final WelcomeWindow welcomeWindow = new WelcomeWindow(activity, ((LoginFlagIntent) intent).getGameId(), loginResult2.clientUsername, loginResult2.loginType, ((LoginFlagIntent) intent).getUserType());
                welcomeWindow.showWelcome(loginResult2.nickname, loginResult2.avatarUrl);
                // isLogin selects a login-success notification; otherwise the result is reported
                // as a guest bind success.
                if (((LoginFlagIntent) intent).isLogin) {
                    ((LoginFlagIntent) intent).authCallback.onLoginSuccess(new User(loginResult2));
                } else {
                    ((LoginFlagIntent) intent).authCallback.onGuestBindSuccess(new User(loginResult2));
                }
            } else {
                ((LoginFlagIntent) intent).dispatchAuthResult(activity, loginResult2);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = new AccountCacheStore(activity, ((LoginFlagIntent) intent).getGameId());
        serverInfo = LoginChannelsResponse.load(activity, ((LoginFlagIntent) intent).getGameId());
        ArrayList<AccountInfo> accountInfoList = null;

        // Saved accounts come from the entry for 7 only when it reports hasAccounts; otherwise
        // accountInfoList stays null and the view receives null.
        final ChannelEntry channelEntry = serverInfo.getPlatformInfo(7);
        AccountGroup accountGroup = null;
        if(channelEntry.hasAccounts) {
            accountGroup = channelEntry.accountGroup;
        }
        if (accountGroup != null) {
            accountInfoList = accountGroup.accounts;
        }
        LoginFlowView.ViewData viewData = new LoginFlowView.ViewData(serverInfo.getAvailableChannels(activity), accountInfoList);

        loginFlowView = new LoginFlowView(activity, viewData, new MobileLoginViewListener(this));
        loginFlowView.start();
    }

    @Override
    public boolean onBackPressed() {
        // During a login, back finishes through finishLogin(null), which can still succeed from
        // the cache, and returning true marks the press as handled.
        if(((LoginFlagIntent) intent).isLogin) {
            finishLogin(null);
            return true;
        }else {
            return super.onBackPressed();
        }
    }

    @Override
    public void openPending() {
        // Same rule as back: during a login, pending opens finish with the cached account or
        // ResultCode1003.
        if(((LoginFlagIntent) intent).isLogin) {
            finishLogin(null);
        }else {
            super.openPending();
        }
    }
}
