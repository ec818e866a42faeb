/*
 * Base screen for choosing a saved account and logging in with it after a code scan. onCreate
 * opens the account cache store for the game, reads the scan-code restriction flag and calls
 * initViews. initViews loads and filters the saved accounts and shows either the chosen account or
 * a no-account state. The login button, the dropdown and the other-login entry each hand off to
 * ApiManager. Successful logins that reach authCallback reselect the matching account and call the
 * subclass's onLoginSucceeded. Subclasses supply the title and both login action types, and may
 * restrict logins or exclude login types.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountSessionRecord;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.data.validation.LoginTypeRules;
import com.netease.mpay.intent.ActionIntent;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ReasonResult;
import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.login2.GuestLoginTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.ChannelListAdapter;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;

import java.util.Iterator;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

/**
 * Restricted mode needs isLoginRestricted() and scanCodeRestricted to be true together. In that
 * mode the other-login entry and the dropdown's more marker are hidden, and expired accounts
 * cannot log in again.
 */
public abstract class ScanCodeLogin<T extends AuthIntent> extends BaseIntentActivity<T> {

    /**
     * Dispatches a returned result by type. A LoginResult2 becomes a User and takes the same
     * success path as other logins. A ResultCode1003 calls onDialogFinish, which is empty in
     * authCallback. A ReasonResult is shown as a toast. Null and any other type are ignored.
     */
    @Override
    public void handleIntentResult(ActivityResult result) {
        if (result == null) {
            return;
        }
        if (result instanceof LoginResult2) {
            authCallback.onLoginSuccess(new User((LoginResult2) result));
        } else if (result instanceof ResultCode1003) {
            authCallback.onDialogFinish();
        } else if (result instanceof ReasonResult) {
            toast(((ReasonResult) result).reason);
        }
    }

    /**
     * The account the login button acts on. initViews only sets it when it is null, so a
     * configuration change keeps the current choice.
     */
    public Account selectedAccount;

    public abstract String getTitleText();

    public abstract ActionIntent.ActionType getLoginRequest();

    public abstract ActionIntent.ActionType getReloginRequest();

    /**
     * Read from the stored config in onCreate. It only matters when isLoginRestricted() also
     * returns true.
     */
    public boolean scanCodeRestricted = false;


    /**
     * Login types that filterAccounts drops from the list; the default null keeps every account.
     */
    public List<Integer> getExcludedTypes() {
        return null;
    }

    public AccountSessionRecord accountList;
    /**
     * Starts true and is set false in initViews when no account is left after filtering. The login
     * button then starts a fresh login instead of using selectedAccount.
     */
    public boolean hasAccounts = true;
    /**
     * Checked together with hasAccounts in onDestroy to reselect the chosen account, and reset to
     * false after that.
     */
    public boolean needRefresh = false;


    public ScanCodeLogin(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Rebuilds the whole screen from the layout, so every view field is looked up again. It runs
     * from onCreate and again on each configuration change.
     */
    public final void initViews() {
        activity.setContentView(R.layout.netease_mpay__login_scancode_account);
        super.setTitle(resources.getString(R.string.netease_mpay__login));
        titleView = (TextView) activity.findViewById(R.id.netease_mpay__login_scancode_title);
        typeLogoView = (ImageView) activity.findViewById(R.id.netease_mpay__login_chosen_type_logo);
        usernameView = (TextView) activity.findViewById(R.id.netease_mpay__login_chosen_username);
        listView = (ListView) activity.findViewById(R.id.netease_mpay__login_list);
        popupListLayout = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_popup_list);
        if (isLoginRestricted() && scanCodeRestricted) {
            activity.findViewById(R.id.netease_mpay__login_with_other_line).setVisibility(View.GONE);
            activity.findViewById(R.id.netease_mpay__login_with_other).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.netease_mpay__login_with_other).setOnClickListener(new OtherLoginListener(this).toListener());
        }
        loginButton = (Button) activity.findViewById(R.id.netease_mpay__login_login);
        loginButton.setOnClickListener(new LoginButtonListener().toListener());
        // Subclass hook that runs after the base views and the button listener exist, but before
        // accounts are loaded.
        onLoginViewReady();

        bindAdImage(R.id.netease_mpay__icon_agetips);

        // When the activity is destroyed, the method returns here and never loads
        // accounts, so hasAccounts keeps its initial true.
        if (isActivityDestroyed()) {
            return;
        }

        // The list is filtered before choosing between the account and no-account layouts, so a
        // list holding only excluded types counts as empty.
        accountList = store.getAccountStore().getAccountList();
        // 过滤账户
        filterAccounts();
        if ((accountList != null) && (accountList.accounts.size() >= 1)) {
            popupListLayout.setVisibility(View.VISIBLE);
            if (isLoginRestricted() && scanCodeRestricted) {
                popupListLayout.findViewById(R.id.netease_mpay__login_popup_list_more).setVisibility(View.GONE);
            } else {
                popupListLayout.setOnClickListener(new PopupButtonListener().toListener());
            }
            accountList = store.getAccountStore().getAccountList();
            filterAccounts(); // 过滤账户
            String titleStr = getTitleText();
            titleView.setText(titleStr);
            // An account already chosen wins. Otherwise the one whose uid equals
            // accountList.refreshToken is picked, and if none matches, showAccount falls back to
            // the first entry.
            if (selectedAccount == null) {
                selectedAccount = findAccount(accountList.refreshToken);
            }
            showAccount(selectedAccount);
        } else {
            hasAccounts = false;
            showNoAccount();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        resources = activity.getResources();

        // The account store is opened per game id taken from the intent.
        store = new AccountCacheStore(activity, this.intent.getGameId());
        scanCodeRestricted = store.getConfigStore().getAccountData().scanCodeRestricted;

        dialogBuilder = new AlertDialogBuilder(activity);

        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-runs initViews so the layout is inflated again for the new configuration.
        // selectedAccount survives, while accountList is reloaded from the store.
        super.onConfigurationChanged(newConfig);
        initViews();
    }


    /**
     * Removes, in place, null entries and accounts whose loginType is in getExcludedTypes(); the
     * iterator's remove avoids a ConcurrentModificationException. Example: excluded [2] with types
     * [1, 2, 2, 5] leaves [1, 5]. With no exclusions, no list or an empty list it returns at once,
     * and nulls are then kept too.
     */
    public final void filterAccounts() {
        List<Integer> excludedTypes = getExcludedTypes();
        if (excludedTypes == null || excludedTypes.isEmpty() || accountList == null || accountList.accounts == null || accountList.accounts.size() <= 0) {
            return;
        }
        Iterator<Account> iterator = accountList.accounts.iterator();
        while (iterator.hasNext()) {
            Account next = iterator.next();
            if (next == null || excludedTypes.contains(next.loginType)) {
                iterator.remove();
            }
        }
    }

    /**
     * Subclass hook for restricted mode; the base class never restricts.
     */
    public boolean isLoginRestricted() {
        return false;
    }

    public void onLoginViewReady() {
    }


    /**
     * Called from authCallback after a login succeeds and selectedAccount has been reselected.
     */
    public abstract void onLoginSucceeded(User user);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only when needRefresh and hasAccounts are both set. The chosen account is looked up
        // again by uid in the current accountList, and if it is gone, showAccount(null) selects
        // the first entry.
        if (needRefresh && hasAccounts) {
            if (selectedAccount != null) {
                selectedAccount = findAccount(selectedAccount.uid);
            }
            if (selectedAccount == null) {
                showAccount(null);
            }
            needRefresh = false;
        }
    }

    /**
     * Opens the account dropdown under the chosen-account row.
     */
    public class PopupButtonListener extends SafeClickListener {

        @Override
        public void onSafeClick(View view) {

            // Same early return as initViews(): when the activity is destroyed, the popup is
            // not opened.
            if (isActivityDestroyed()) {
                return;
            }

            // A new PopupWindow is built only when none is showing. A click while it is shown
            // reuses that window and just rebinds its list.
            if ((popupWindow == null) || (!popupWindow.isShowing())) {
                LayoutInflater layoutInflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = layoutInflater.inflate(R.layout.netease_mpay__login_popup_user_list, null);

                // The popup is as wide as the row it drops from and as tall as its content.
                popupWindow = new PopupWindow(layout, popupListLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                StatTracker.getInstance().watchPopup(popupWindow);
                // It is not focusable and is closed by touches outside it. It is shown 5 px below
                // the row.
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(WidgetUtils.getDrawableCompat(activity.getResources(), R.drawable.netease_mpay__edit_view));

                popupWindow.showAsDropDown(popupListLayout, 0, 5);
            }

            // The listView field now points at the popup's list, no longer at the one found in
            // initViews.
            listView = (ListView) popupWindow.getContentView().findViewById(R.id.netease_mpay__login_list);
            PopupItemBinder binder = new PopupItemBinder(ScanCodeLogin.this);
            // The adapter is not stored. It gets the ListView, the current accountList.accounts
            // and the row layout, and PopupItemBinder fills each row.
            new ChannelListAdapter.ItemAdapter<Account>(activity, listView, accountList.accounts,
                    R.layout.netease_mpay__login_scancode_dropdown_item, binder);

            listView.setOnItemClickListener(new PopupItemClickListener(ScanCodeLogin.this));
        }
    }

    public class LoginButtonListener extends SafeClickListener {

        @Override
        public void onSafeClick(final View view) {
            // With no saved account, the button starts a fresh login using the subclass's login
            // action.
            if (!hasAccounts) {
                ApiManager.getInstance().login(activity, intent.getParams(), getLoginRequest(), null, null, authCallback, null);
            } else {
                // Here selectedAccount is expected to be non-null, as showAccount sets it in
                // initViews. An account with a stored token logs in again through GuestLoginTask;
                // an account without one goes to loginWithAccount.
                if (!TextUtils.isEmpty(selectedAccount.token)) {
                    // guest 登录
                    (new GuestLoginTask(activity, intent.getGameId(), intent.getUserType(), selectedAccount, true, new LoginTask.LoginCallback() {
                        @Override
                        public void onSuccess(final String token2, final UserInfoResponse2 userInfo) {
                            ApiManager.getInstance().routeLoginState(activity, intent.withCallback(authCallback), token2, userInfo, null, null, null);
                        }

                        @Override
                        public void onError(final TaskCallback.ErrorCode code, final String msg) {
                            // A failed token login drops that stored token for the uid and user
                            // type before the error is handled.
                            store.getAccountStore().removeToken(selectedAccount.uid, intent.getUserType());
                            ApiManager.getInstance().handleLoginResult(activity, intent.withCallback(authCallback), code, selectedAccount, null, null, new ApiManager.FallbackCallback() {
                                @Override
                                public void onFallback() {
                                    // On fallback, ERR_LOGOUT in restricted mode shows an expiry
                                    // alert and then closes with ReasonResult. Outside restricted
                                    // mode it clears the in-memory token and logs in again through
                                    // loginWithAccount. Any other code only shows msg.
                                    if (TaskCallback.ErrorCode.ERR_LOGOUT == code) {
                                        if (isLoginRestricted() && scanCodeRestricted) {
                                            dialogBuilder.showAlert(resources.getString(R.string.netease_mpay__err_login_expired_and_login_again),
                                                    resources.getString(R.string.netease_mpay__i_know), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            new ReasonResult("", true).finishWith(activity);
                                                        }
                                                    });
                                        } else {
                                            selectedAccount.token = null;
                                            loginWithAccount(selectedAccount);
                                        }
                                    } else {
                                        dialogBuilder.showMessage(msg);
                                    }
                                }
                            });

                        }
                    }, null)).execute();

                } else {
                    loginWithAccount(selectedAccount);
                }
            }
        }
    }

    /**
     * No-account state: hides the dropdown and both other-login views and changes the button and
     * title text. The button then starts a fresh login.
     */
    public void showNoAccount() {
        popupListLayout.setVisibility(View.GONE);
        loginButton.setText(R.string.netease_mpay__login_login_immediately);
        activity.findViewById(R.id.netease_mpay__login_with_other_line).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_with_other).setVisibility(View.GONE);
        titleView.setText(resources.getString(R.string.netease_mpay__scancode_no_account));
    }

    public void showAccount(final Account account) {
        // A null argument means the first account in the list. The label and the login-type icon
        // are then refreshed for the chosen account.
        selectedAccount = (account != null) ? account : (accountList.accounts.size() > 0 ? accountList.accounts.get(0) : null);
        usernameView.setText(selectedAccount.getLoginLabel());
        LoginChannelsResponse.load(activity, this.intent.getGameId()).getPlatformInfo(selectedAccount.loginType)
                .loadIcon(activity, this.intent.getGameId(), typeLogoView);
    }


    /**
     * Logs in with a saved account without going through its stored token.
     */
    public void loginWithAccount(Account account) {
        // Restricted mode never logs in again here. The screen closes with a ReasonResult carrying
        // the no-user message.
        if (isLoginRestricted() && scanCodeRestricted) {
            new ReasonResult(resources.getString(R.string.netease_mpay__scancode_err_login_no_user), false).finishWith(activity);
            return;
        }
        // Accounts that log in by SMS and whose type requires a mobile number go to the relogin
        // screen with an expiry message, instead of logging in directly.
        if (account != null && LoginExtraBase.isLoginBySms(account) && LoginTypeRules.requiresMobile(account.loginType)) {
            // 手机短信登录用户过期，跳转页面获取验证码登录
            final String errorMsg = activity.getString(R.string.netease_mpay__err_login_expired_and_login_by_mobile);
            (ApiManager.getInstance()).login(activity, this.intent.getParams(), getReloginRequest(), errorMsg, null, authCallback, null);
        } else {
            // Other accounts log in through options built from the account. The result is
            // forwarded to this screen's onActivityResult.
            ApiManager.LoginOptions loginOptions = new ApiManager.LoginOptions(account.loginType, true, false).fillFrom(account);
            (ApiManager.getInstance()).loginWithOptions(activity, new AuthIntent(this.intent.getParams(), null, loginOptions.channelAccount, false), loginOptions, Integer.valueOf(6),
                    new ApiManager.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
                            ScanCodeLogin.this.onActivityResult(requestCode, resultCode, data, result);
                        }
                    });
        }
    }


    /**
     * Matches on the uid, not the shown name. An empty or null uid never matches.
     */
    public final Account findAccount(String accountName) {
        // Linear scan that returns the first account with that uid.
        for (Account account : accountList.accounts) {
            if (!TextUtils.isEmpty(accountName) && TextUtils.equals(accountName, account.uid)) {
                return account;
            }
        }
        return null;
    }

    public AlertDialogBuilder dialogBuilder;
    public Resources resources;
    public AccountCacheStore store;
    public TextView titleView;
    public ImageView typeLogoView;
    public TextView usernameView;
    public ListView listView;
    public LinearLayout popupListLayout;
    public PopupWindow popupWindow;
    public Button loginButton;
    /**
     * Only onLoginSuccess does work here; the other callbacks are empty.
     */
    public final AuthenticationCallback authCallback = new AuthenticationCallback() {

        @Override
        public void onCheckResult(boolean tokenValid, boolean closeable) {

        }

        @Override
        public void onLoginSuccess(User result) {
            // Reloads the list from the store and reselects the account with the same loginType
            // and token as the user. The loop does not stop at a match, so with several matches
            // the last one wins. Example: two type-2 accounts with tokens a and b and a result
            // token b select the second. With no match, selectedAccount stays null.
            accountList = store.getAccountStore().getAccountList();
            selectedAccount = null;
            for (Account account : accountList.accounts) {
                if (account.loginType == result.type) {
                    if (account.token != null && account.token.equals(result.token)) {
                        selectedAccount = account;
                    }
                }
            }

            onLoginSucceeded(result);
        }


        @Override
        public void onDialogFinish() {

        }

        @Override
        public void onGuestBindSuccess(User user) {

        }

        @Override
        public void onLogout(String errorMsg, boolean showMsg) {

        }

        @Override
        public void onAASLeftTime(boolean showMsg, long leftTime) {

        }

        @Override
        public void onReachAASTimeout() {

        }

        @Override
        public void onRealNameVerified() {

        }

    };
}
