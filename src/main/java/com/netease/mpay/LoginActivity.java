/*
 * Runs the login screen for a game: onCreate checks the action intent, opens the account cache
 * store for the game id, handles an account switch, loads the login channel policy and its
 * entrance groups, then calls showLoginView to build a LoginPage or start a single quick-login
 * channel straight away. User actions on the page come back through LoginViewCallbacks, which
 * start login tasks or launch other screens. Their results reach handleIntentResult, which either
 * keeps or rebuilds the page or ends through finishWithResult. The fields set in onCreate and
 * showLoginView (store, policy, groups, view model, page, share logins) are shared by all of
 * these, so onCreate must finish filling them before any callback runs.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.data.account.AccountSessionRecord;
import com.netease.mpay.data.account.PrivacySettings;
import com.netease.mpay.data.account.CommonConfig;
import com.netease.mpay.data.validation.AccountValidator;
import com.netease.mpay.data.validation.LoginTypeRules;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.sharelogin.cache.ShareLoginHelper;
import com.netease.mpay.sharelogin.cache.ShareLoginInfo;
import com.netease.mpay.sharelogin.cache.ShareLoginLocalStore;
import com.netease.mpay.sharelogin.cache.ShareLoginStore;
import com.netease.mpay.intent.AccountRegisterIntent;
import com.netease.mpay.intent.ActionIntent;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.MobileLoginIntent;
import com.netease.mpay.intent.ReasonResult;
import com.netease.mpay.intent.RelatedEmailIntent;
import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.intent.VoidResult;
import com.netease.mpay.server.response.AccountExtraInfo;
import com.netease.mpay.server.response.ChannelEntry;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.server.response.MobileRelatedResponse;
import com.netease.mpay.server.response.MobileRuleResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.login2.AccountCheckTask;
import com.netease.mpay.login2.AccountCleanupTask;
import com.netease.mpay.login2.AccountVerifyTask;
import com.netease.mpay.login2.GuestLoginTask;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.OnePassLoginTask;
import com.netease.mpay.login2.PhoneBindTask2;
import com.netease.mpay.login2.PrefetchTask;
import com.netease.mpay.login2.ServiceRuleDialog;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.view.login.LoginPage;
import com.netease.mpay.view.login2.UrsLoginView;
import com.netease.mpay.view.widget.MobileInputHelper;
import com.netease.mpay.widget.PlatformSupport;
import com.netease.mpay.widget.StatTracker;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts the login flow inside a FragmentActivity passed to the constructor, so all Android calls
 * go through the activity field rather than through this object.
 */
public class LoginActivity extends BaseIntentActivity {

    /**
     * Built in onCreate for the game id; stays null when onCreate finishes early, which is why
     * finishWithResult checks it before use.
     */
    public AccountCacheStore accountManager;
    /**
     * Saved accounts, loaded in onCreate just before the page is first shown; onAccountDelete
     * removes entries from its accounts list in place.
     */
    public AccountSessionRecord accountList;
    /**
     * Snapshot of the current account for the user type, taken in onCreate after any switch;
     * finishWithResult compares it with the stored current account to decide whether to report a
     * logout.
     */
    public Account currentAccount;
    public LoginPage loginView;
    /**
     * Channel policy for the game; for the two GET_USER_TICKET actions this holds a filtered copy
     * rather than the loaded object.
     */
    public LoginChannelsResponse loginPolicy;

    /**
     * Entrance groups built from loginPolicy; both the view model and getSingleLoginOption read
     * them.
     */
    public EntranceButton.EntranceGroups loginOptions;
    public AccountData loginConfig;
    public boolean isLandscape = false;
    /**
     * Only assigned when accountList and its accounts are non-null, so otherwise it keeps null or
     * the value from an earlier showLoginView call.
     */
    public List<ShareLoginInfo> shareLogins;
    /**
     * One-pass check flag, set from the intent's one-pass extra or from a prefetch result, and
     * handed to OnePassLoginTask.
     */
    public boolean oneKeyChecked = false;
    /**
     * Null until showLoginView first runs; hasPendingShareLogin treats null as no pending login.
     */
    public LoginPage.LoginParams viewModel = null;
    /**
     * Created with this instance, so every page event is handled against this object's fields.
     */
    public LoginPage.LoginListener viewListener = new LoginViewCallbacks(this);

    /**
     * Receives results of logins started through ApiManager; a ReasonResult only shows its reason
     * as a toast, and every other result is passed on to this object's onActivityResult.
     */
    public ApiManager.ActivityResultCallback launchCallback = new ApiManager.ActivityResultCallback() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
            if (result instanceof ReasonResult) {
                String toastStr = ((ReasonResult) result).reason;
                toast(toastStr);
            } else {
                LoginActivity.this.onActivityResult(requestCode, resultCode, data, result);
            }
        }
    };

    @Override
    public BaseIntent parseIntent(Intent data) {
        // The rest of the class casts intent to ActionIntent, which assumes the intent in use is
        // the one built here.
        return new ActionIntent(data);
    }

    public LoginActivity(FragmentActivity activity) {
        super(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionIntent actionIntent = (ActionIntent) intent;
        ActivityResult result;
        // Without an auth callback or a game id, there is nowhere to report a login. The screen
        // ends with a VoidResult before any field is set.
        if (actionIntent.authCallback == null || actionIntent.getGameId() == null) {
            result = new VoidResult();
            result.finishWith(activity);
            return;
        }

        // Every store read below (config, accounts) is scoped to this game id.
        accountManager = new AccountCacheStore(activity, actionIntent.getGameId());
        loginConfig = accountManager.getConfigStore().getAccountData();

        // On a switch, the most recent account for the user type is saved as the logged-in one and
        // the callback is told of a logout. If logoutOnSwitch is set, onLogout gets true and the
        // screen ends at once; otherwise it gets false and the page is still shown.
        if (ActionIntent.ActionType.SWITCH_ACCOUNT == actionIntent.action) {
            Account switchedAccount = accountManager.getAccountStore().getRecentAccount(actionIntent.getUserType());
            if (switchedAccount != null && !TextUtils.isEmpty(switchedAccount.uid)) {
                accountManager.getAccountStore().saveAccountLogin(switchedAccount.uid, actionIntent.getUserType());

                if (actionIntent.authCallback != null) {
                    if (loginConfig.logoutOnSwitch) {
                        actionIntent.authCallback.onLogout(switchedAccount.uid, true);
                        result = new VoidResult();
                        result.finishWith(activity);
                        return;
                    }

                    actionIntent.authCallback.onLogout(switchedAccount.uid, false);
                }
            }
        }

        // Read after the switch step so that it reflects any account just saved as logged in.
        currentAccount = accountManager.getAccountStore().getCurrentAccount(actionIntent.getUserType());

        loginPolicy = LoginChannelsResponse.load(activity, actionIntent.getGameId());
        // Both user-ticket actions work on the object returned by copy(), marked filtered and
        // limited to the four type codes below, so the loaded policy object itself is not changed
        // here.
        if ((ActionIntent.ActionType.GET_USER_TICKET_LOGIN == actionIntent.action || ActionIntent.ActionType.GET_USER_TICKET_OTHER_LOGIN == actionIntent.action)) {
            loginPolicy = loginPolicy.copy();
            loginPolicy.filtered = true;
            // Double-brace initialisation: an anonymous ArrayList subclass whose initialiser adds
            // the four codes 1, 7, 24 and 25.
            loginPolicy.setAllowedTypes(new ArrayList<Integer>() {{
                add(1);
                add(7);
                add(24);
                add(25);
            }});
        }

        // The flag passed is false only when entranceStyle is 1; any other value, including 0,
        // passes true.
        loginOptions = loginPolicy.buildGroups(activity, loginConfig.entranceStyle == 1 ? false : true);

        // With no sections, or a first section without entrances, there is nothing to choose, so
        // the screen ends with a VoidResult. Any exception thrown by this check is swallowed and
        // the page is shown anyway.
        try {
            if (loginOptions.sections == null || loginOptions.sections.isEmpty() || loginOptions.sections.get(0).entrances.isEmpty()) {
                result = new VoidResult();
                result.finishWith(activity);
                return;
            }
        } catch (Exception e) {
        }

        this.accountList = accountManager.getAccountStore().getAccountList();
        showLoginView();
        // The reason toast is shown after the page, so it appears over it.
        if (!TextUtils.isEmpty(actionIntent.reason)) {
            toast(actionIntent.reason);
        }
    }

    /**
     * Builds the login page from the current view model and shows it; also entered again on an
     * orientation change, on a re-login reason and when a result arrives with no page yet. Returns
     * early, with no page built, when the activity is destroyed.
     */
    public final void showLoginView() {
        if (isActivityDestroyed()) {
            return;
        }
        ActionIntent actionIntent = (ActionIntent) intent;
        // Stored so onConfigurationChanged can tell whether the orientation really flipped.
        isLandscape = Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;

        String shareLoginBanner = accountManager.getConfigStore().getAccountData().bannerText;

        // The model takes the groups, the accounts of platform types 7 and 14, the title of
        // channel 1 and the configured banner text.
        viewModel = new LoginPage.LoginParams(loginOptions,
                loginPolicy.getPlatformInfo(7).getAccounts(),
                loginPolicy.getPlatformInfo(14).getAccounts(),
                loginPolicy.findChannel(1).getTitle(activity),
                false,
                shareLoginBanner
        );
        // For the two OTHER_LOGIN code actions, the recent account, share logins, one-pass info
        // and auto-login are all skipped, so the page shows only the channel groups.
        final boolean codeLogin = ActionIntent.ActionType.SCAN_CODE_OTHER_LOGIN == actionIntent.action
                || ActionIntent.ActionType.GET_USER_TICKET_OTHER_LOGIN == actionIntent.action;
        if (!codeLogin) {
            viewModel.setAccount(accountManager.getAccountStore().getRecentAccount(actionIntent.getUserType()), accountList);

            List<ShareLoginInfo> filterLogins = ShareLoginHelper.getLoginInfos(activity, actionIntent.getGameId());
            Logger.log("ShareLogin: getPreFilteredShareLogins: " + filterLogins.toString());
            // Share logins are filtered against the ids of the saved accounts; when there is no
            // account list this step is skipped and shareLogins keeps its old value.
            if (accountList != null && accountList.accounts != null) {
                shareLogins = ShareLoginHelper.filterBlackList(
                        filterLogins,
                        ShareLoginHelper.getAccountIds(accountList.accounts));
            }

            viewModel.setAgreements(shareLogins);

            // The one-pass extra is used only when both url and tag are non-empty and the tag
            // matches a phone-auth entry in the common config; only then does oneKeyChecked take
            // the extra's success flag.
            if (actionIntent.extraOnePass != null && !TextUtils.isEmpty(actionIntent.extraOnePass.url) && !TextUtils.isEmpty(actionIntent.extraOnePass.tag)) {
                CommonConfig.PhoneAuthResult phoneAuthResult = new GlobalConfigStore(activity).getCommonConfig().findPhoneAuth(actionIntent.extraOnePass.tag);
                if (phoneAuthResult != null) {
                    oneKeyChecked = actionIntent.extraOnePass.success;
                    viewModel.setMobileInfo(actionIntent.extraOnePass.url, phoneAuthResult.agreementName, phoneAuthResult.agreementUrl);
                }
            }

            // Auto-login is tried only when the model has nothing to list. If it starts a login,
            // no LoginPage is built, so loginView stays as it was (null on the first call).
            if (viewModel.isEmpty() && tryAutoLogin()) {
                return;
            }

        }

        // Each call builds a new page and replaces the previous one, which is how an orientation
        // change or re-login redraws the screen.
        loginView = new LoginPage(activity,
                viewModel,
                viewListener,
                buildPageBanner(loginConfig));

        loginView.onCreate();

        // Direct re-login hides the page and logs in at once with the last used account, or the
        // first saved one if that id is empty or not found. This path expects accountList to hold
        // at least one account.
        if (actionIntent.action == ActionIntent.ActionType.DIRECT_RE_LOGIN) {
            setContentVisibility(View.INVISIBLE);
            Account newAccount = null;
            if (!TextUtils.isEmpty(accountList.getLastAccountId())) {
                newAccount = accountManager.getAccountStore().findAccount(accountList.getLastAccountId());
            }

            if (newAccount == null) {
                newAccount = accountList.accounts.get(0);
            }
            loginWithAccount(newAccount, null);
        }

        // The route flag starts login with code 24 once, and clearing it right after stops a later
        // showLoginView call from starting it again.
        if (MpayRoute.getInstance().daShenState.getShouldDaShenLogin()) {
            startAuthByCode(24);
            MpayRoute.getInstance().daShenState.setShouldDaShenLogin(false);
        }
    }

    /**
     * True exactly when showLoginView would have auto-started a login instead of showing a page,
     * so handleIntentResult ends the screen rather than staying on an empty page.
     */
    public final boolean hasPendingShareLogin() {
        return viewModel != null && viewModel.isEmpty() && getSingleLoginOption() != null;
    }

    //当前无账号且只有一个可用渠道时，返回该渠道
    public final EntranceButton getSingleLoginOption() {
        // Each check below returns null: quickLoginMode must be 2, there must be no current
        // account, and the groups must not be collapsed and must hold exactly one section. For
        // example, mode 2, no account and one section whose only entrance has an allowed type
        // returns that entrance.
        if (loginConfig.quickLoginMode != 2) {
            return null;
        }

        if (currentAccount != null) {
            return null;
        }

        if (loginOptions.collapsed || loginOptions.sections.size() != 1) {
            return null;
        }

        ArrayList<EntranceButton> buttons = loginOptions.sections.get(0).entrances;
        if (buttons.size() != 1) {
            return null;
        }

        EntranceButton item = buttons.get(0);
        if (item == null || !LoginTypeRules.allowsQuickLogin(item.entranceType)) {
            return null;
        }

        return item;
    }

    public boolean tryAutoLogin() {
        // Returns true only when a login has actually been started for the single option.
        EntranceButton item = getSingleLoginOption();
        if (item != null) {
            startAuthByCode(item.entranceType);
            return true;
        }
        return false;
    }

    public final void startAuthByCode(int code) {
        // Code 10001 is not a login channel; it opens the second page of further channels on the
        // existing page.
        if (10001 == code) {
            loginView.showMoreChannelSecond();
        } else {
            // Every channel login goes through ApiManager with request code 6, and its result
            // comes back through launchCallback.
            ApiManager.LoginOptions loginOptions = new ApiManager.LoginOptions(code, true, false);
            ApiManager.getInstance().loginWithOptions(activity, ((ActionIntent) intent).getLaunchConfig(), loginOptions, 6, launchCallback);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no page yet, as after an early exit or an auto-login, there is nothing to redraw.
        if (loginView == null) {
            return;
        }
        boolean newIsLandscape = Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;
        // The page is rebuilt only when the landscape flag really changes, not on other
        // configuration changes.
        if (isLandscape != newIsLandscape) {
            showLoginView();
        }
    }

    @Override
    public void onStart() {
        ActionIntent actionIntent = (ActionIntent) intent;
        // The registered auth callbacks are told of the start by callback id before the base
        // onStart runs.
        if (actionIntent.authCallback != null && ApiManager.getInstance().authenticationCallbacks != null) {
            ApiManager.getInstance().authenticationCallbacks.notifyStart(actionIntent.authCallbackId);
        }

        super.onStart();
    }

    @Override
    public boolean onBackPressed() {
        // Back first steps back inside the page. At the top level it ends with ResultCode1003,
        // which finishWithResult tracks as a cancel. The event is always reported as handled.
        if (loginView != null && loginView.canGoBack()) {
            loginView.goBack();
            return true;
        }

        ActivityResult result = new ResultCode1003();
        finishWithResult(result);
        return true;
    }

    @Override
    public void handleIntentResult(ActivityResult result) {
        ActionIntent actionIntent = (ActionIntent) intent;
        // A LoginResult2 with resultCode -1, when the freshly loaded policy is enabled, the
        // platform is available and this is not a guest bind, saves the account as logged in and
        // opens platform selection with request 13 instead of finishing. Any other LoginResult2
        // falls through to finishWithResult.
        if (result instanceof LoginResult2) {
            LoginResult2 loginResult = (LoginResult2) result;
            // The policy is loaded again here rather than taken from the loginPolicy field, so the
            // filtered copy made for user-ticket actions does not affect this check.
            if (LoginChannelsResponse.load(activity, actionIntent.getGameId()).enabled && PlatformSupport.isAvailable()) {
                if (!actionIntent.isGuestBind && -1 == loginResult.resultCode) {
                    new AccountCacheStore(activity, actionIntent.getGameId()).getAccountStore().saveAccountLogin(loginResult.extAccountId, actionIntent.getUserType());
                    ActivityLauncher.launch(activity,
                            ActivityLauncher.ActivityTarget.SelectPlatformActivity,
                            ((ActionIntent) intent).getLaunchConfig(),
                            null,
                            13);
                    return;
                }
            }
        } else if (result instanceof ResultCode1003) {
            //continue to close
        } else if (result instanceof ReasonResult) {
            ReasonResult reasonResult = (ReasonResult) result;
            // After an auto-login with no page, a reason without reLogin ends the screen.
            // Otherwise a reLogin reason rebuilds the page, and the page is made visible again,
            // since a direct re-login hid it, before the reason is shown.
            if (hasPendingShareLogin() && !reasonResult.reLogin) {
                finishWithResult(result);
                return;
            }

            if (reasonResult.reLogin) {
                showLoginView();
            }
            setContentVisibility(View.VISIBLE);
            toast(reasonResult.reason);
            return;
        } else {
            // Any other result ends the screen after an auto-login. Otherwise it makes sure a page
            // exists and shows it again, so the user can pick another way in.
            if (hasPendingShareLogin()) {
                finishWithResult(result);
                return;
            }

            if (loginView == null) {
                showLoginView();
            }
            setContentVisibility(View.VISIBLE);
            return;
        }

        // Only LoginResult2 values that skipped platform selection and ResultCode1003 reach this
        // point.
        finishWithResult(result);
    }


    public final void loginWithAccount(Account account, String errToast) {
        ActionIntent actionIntent = (ActionIntent) intent;
        // A non-null token means the saved session can be reused. GuestLoginTask logs in with it,
        // and failures come back through AccountReloginCallback.
        if (account != null && account.token != null) {
            LoginTask.LoginCallback encryptLoginCallback = new AccountReloginCallback(this, account);
            SwitchLoginCallback bindConfirmListener = new SwitchLoginCallback(LoginActivity.this);
            GuestLoginTask task = new GuestLoginTask(activity,
                    actionIntent.getGameId(),
                    actionIntent.getUserType(),
                    account,
                    true,
                    encryptLoginCallback,
                    bindConfirmListener);

            task.execute();
            return;
        }

        // Mobile accounts whose login type requires a mobile are sent to the mobile channel page,
        // so this branch needs loginView to exist.
        if (account != null && AccountValidator.isMobileAccount(account) && LoginTypeRules.requiresMobile(account.loginType)) {
            toast(activity.getString(R.string.netease_mpay__err_login_expired_and_login_by_mobile));
            loginView.showPage(LoginPage.PageType.LOGIN_MOBILE_CHANNEL, true, true);
            return;
        }

        int accountLogin;
        // The account's own login type is used only if the current policy still offers that
        // channel. A null account or a missing channel ends with a login-again toast.
        if (account != null && loginPolicy != null && loginPolicy.hasChannel(activity, account.loginType)) {
            accountLogin = account.loginType;
        } else {
            toast(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
            return;
        }

        // The options carry the account's details through fillFrom and the error text through
        // setExtra, and the result comes back through launchCallback with request 6.
        ApiManager.LoginOptions loginOptions = new ApiManager.LoginOptions(accountLogin,
                false,
                !TextUtils.isEmpty(account.token))
                .fillFrom(account)
                .setExtra(errToast);
        ApiManager.getInstance().loginWithOptions(activity, actionIntent.getLaunchConfig(), loginOptions, 6, launchCallback);
    }

    public final void finishWithResult(ActivityResult result) {
        ActionIntent actionIntent = (ActionIntent) intent;
        // A logout is reported only when the in-memory account was fully logged in and the stored
        // current account no longer matches it. For example, in-memory uid A with token t1 against
        // stored uid B, or against uid A with token t2, reports onLogout(A, false); the same uid
        // and token reports nothing.
        if (actionIntent.authCallback != null) {
            boolean accountLogout = false;
            if (currentAccount != null && currentAccount.loggedIn
                    && currentAccount.tokenValid && currentAccount.uid != null
                    && currentAccount.token != null && accountManager != null) {
                Account storedAccount = accountManager.getAccountStore().getCurrentAccount(actionIntent.getUserType());
                if (storedAccount != null && storedAccount.loggedIn && storedAccount.tokenValid &&
                        storedAccount.uid != null && storedAccount.token != null &&
                        currentAccount.uid.equals(storedAccount.uid) &&
                        currentAccount.token.equals(storedAccount.token)) {
                    accountLogout = false;
                } else {
                    accountLogout = true;
                }
            }

            if (accountLogout) {
                actionIntent.authCallback.onLogout(currentAccount.uid, false);
            }
        }

        // ResultCode1003 is the result used for back and close, and it is logged as a cancel
        // before being dispatched.
        if (result instanceof ResultCode1003) {
            StatTracker.trackLoginFinish(activity, actionIntent.getGameId(), null, "cancel");
        }

        // The route flag is cleared after every dispatch so the next login screen does not start
        // code 24 on its own.
        actionIntent.dispatchAuthResult(activity, result);
        MpayRoute.getInstance().daShenState.setShouldDaShenLogin(false);
    }

    /**
     * Called by GuestLoginTask when the user confirms a bind; starts the account bind with request
     * 12.
     */
    class SwitchLoginCallback implements GuestLoginTask.BindConfirmListener {
        private LoginActivity loginActivity;

        public SwitchLoginCallback(LoginActivity loginActivity) {
            this.loginActivity = loginActivity;
        }

        @Override
        public void onBindConfirmed() {
            ApiManager.getInstance().bindAccount(loginActivity.activity, ((ActionIntent) loginActivity.intent).getParams(), true, null, new ActivityLauncher.NavigationOptions(true), 12);
        }

    }


    /**
     * Handles the outcome of a saved-token login for one account.
     */
    class AccountReloginCallback implements LoginTask.LoginCallback {
        private final LoginActivity loginActivity;
        private final Account account;

        public AccountReloginCallback(LoginActivity loginActivity, Account account) {
            this.loginActivity = loginActivity;
            this.account = account;
        }

        @Override
        public void onError(TaskCallback.ErrorCode errorCode, final String message) {
            // ApiManager handles the error first; onFallback runs only when it hands control back
            // here.
            ApiManager.getInstance().handleLoginResult(loginActivity.activity,
                    ((ActionIntent) loginActivity.intent).getLaunchConfig(),
                    errorCode,
                    account,
                    null,
                    4,
                    new ApiManager.FallbackCallback() {
                        @Override
                        public void onFallback() {
                            // The stored token for this uid is copied into the account, or null if
                            // the uid is no longer stored. A second login is tried only when the
                            // channel still exists and the store has no usable token; otherwise
                            // the message is just shown.
                            Account newAccount = accountManager.getAccountStore().findAccount(account.uid);

                            account.token = newAccount != null ? newAccount.token : null;
                            if (loginPolicy != null && loginPolicy.hasChannel(activity, account.loginType)
                                    && (newAccount == null || TextUtils.isEmpty(newAccount.token))) {
                                loginWithAccount(account, message);
                            } else {
                                toast(message);
                            }
                        }
                    });
        }

        @Override
        public void onSuccess(String ticket, UserInfoResponse2 response) {
            // A successful login is routed through ApiManager with request 4, and the results are
            // forwarded to this activity's onActivityResult.
            ApiManager.getInstance().routeLoginState(loginActivity.activity,
                    ((ActionIntent) loginActivity.intent).getLaunchConfig(),
                    ticket,
                    response,
                    null,
                    4,
                    new ApiManager.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent d, ActivityResult result) {
                            loginActivity.onActivityResult(requestCode, resultCode, d, result);
                        }
                    });
        }
    }

    /**
     * Turns every page event into a task, a launched screen, a stored setting or a finish on the
     * owning LoginActivity.
     */
    class LoginViewCallbacks implements LoginPage.LoginListener {
        private LoginActivity loginActivity;

        public LoginViewCallbacks(LoginActivity loginActivity) {
            this.loginActivity = loginActivity;
        }

        @Override
        public void onAccountSelected(Account account) {
            // Saved accounts are reloaded from the store by uid, so the login uses stored data; if
            // the uid is gone this yields null and loginWithAccount shows a toast. Share-login
            // accounts are used as given.
            if (!account.shareLogin) {
                account = loginActivity.accountManager.getAccountStore().findAccount(account.uid);
            }
            loginActivity.loginWithAccount(account, null);
        }

        @Override
        public void onMoreClick() {
            ActionIntent actionIntent = (ActionIntent) loginActivity.intent;
            // One-pass login uses the current oneKeyChecked flag and request 5.
            new OnePassLoginTask(loginActivity.activity, actionIntent.getGameId(), actionIntent.getUserType(), actionIntent.getBindInfo(), loginActivity.oneKeyChecked, 5, new MobileRuleCallback()).execute();
        }

        @Override
        public void onChannelClick(View fromWindow, TextView pageTitle, EntranceButton entrance) {
            // A click binds the large entrance and a long click binds the small one, both for the
            // same game id.
            entrance.bindLargeEntrance(loginActivity.activity, ((ActionIntent) loginActivity.intent).getGameId(), fromWindow, pageTitle);
        }

        @Override
        public void onChannelLongClick(View fromWindow, TextView pageTitle, EntranceButton entrance) {
            entrance.bindSmallEntrance(loginActivity.activity, ((ActionIntent) loginActivity.intent).getGameId(), fromWindow, pageTitle);
        }

        @Override
        public void onOptionClick(int loginType) {
            loginActivity.startAuthByCode(loginType);
        }

        @Override
        public void onAccountIconClick(final ImageView iconView, int type) {
            // Loads the icon of the platform entry for this type into the given view.
            ChannelEntry entry = loginActivity.loginPolicy.getPlatformInfo(type);
            entry.loadIcon(loginActivity.activity, ((ActionIntent) loginActivity.intent).getGameId(), iconView);
        }

        @Override
        public void onAccountDelete(Account account) {
            if(account == null) return;

            ActionIntent actionIntent = (ActionIntent) loginActivity.intent;
            // Every deleted account, share-login or saved, is removed from the share-login store
            // and added to the local blacklist by uid.
            new ShareLoginStore(loginActivity.activity).removeLoginInfo(account.uid);
            new ShareLoginLocalStore(loginActivity.activity).addToBlackList(account.uid);
            if(loginActivity.shareLogins != null && account.shareLogin) {
                // Only the first match is removed, and the loop must break after it, because
                // changing the list during a for-each makes the next step throw
                // ConcurrentModificationException.
                for(ShareLoginInfo info : loginActivity.shareLogins) {
                    if(TextUtils.equals(info.accountId, account.uid)) {
                        loginActivity.shareLogins.remove(info);
                        break;
                    }
                }
            } else if(loginActivity.accountList != null
                    && loginActivity.accountList.accounts != null ) {
                // A saved account is dropped from the in-memory list, and a cleanup task removes
                // it from the store.
                loginActivity.accountList.accounts.remove(account);
                new AccountCleanupTask(loginActivity.activity, actionIntent.getGameId(), actionIntent.getUserType(), account, false).execute();
            }

            // When both share logins and saved accounts are empty, the page is reset.
            if(loginActivity.shareLogins == null || loginActivity.shareLogins.size() < 1) {
                // 都没有
                if(loginActivity.accountList == null
                        || loginActivity.accountList.accounts == null
                        || loginActivity.accountList.accounts.size() < 1)
                    loginActivity.loginView.reset();
            }
        }

        @Override
        public boolean isRuleChecked() {
            // Reported as checked whenever PrefetchTask finds a carrier for the game.
            return PrefetchTask.hasCarrier(loginActivity.activity, ((ActionIntent) loginActivity.intent).getGameId());
        }

        @Override
        public void onMessage(String message) {
            loginActivity.getToastDialog().showMessage(message);
        }

        @Override
        public void onRuleToggle(boolean isAgree) {
            PrivacySettings settings = loginActivity.accountManager.getConfigStore().getPrivacySettings();
            // State 1 records agreement and 2 refusal; it is saved at once and then tracked.
            settings.state = isAgree ? 1 : 2;
            loginActivity.accountManager.getConfigStore().savePrivacySettings(settings);

            StatTracker.getInstance().trackCurrentPage(loginActivity.activity, isAgree ? "agree" : "disagree");
        }

        @Override
        public void onServiceClick() {
            // Opens the global privacy rule and tracks the view as privacy_rule.
            loginActivity.openPrivacyLink(LinkTask.RuleDocumentType.GLOBAL_PRIVACY_RULE);

            StatTracker.getInstance().trackCurrentPage(loginActivity.activity, "privacy_rule");
        }

        @Override
        public void onSettingsClick() {
            // Opens the mobile service rule and tracks the view as service_rule.
            loginActivity.openPrivacyLink(LinkTask.RuleDocumentType.MOBILE_SERVICE_RULE);

            StatTracker.getInstance().trackCurrentPage(loginActivity.activity, "service_rule");
        }

        @Override
        public void onBack() {
            loginActivity.loginView.goBack();
        }

        @Override
        public void onClose() {
            // Closing ends the screen like back at the top level, so it is tracked as a cancel.
            ResultCode1003 result = new ResultCode1003();
            loginActivity.finishWithResult(result);
        }

        @Override
        public void onAppealClick() {
            loginActivity.openAppeal(1);
        }

        @Override
        public void onRegisterClick() {
            // Opens registration with request 8.
            ActivityLauncher.launch(loginActivity.activity,
                    ActivityLauncher.ActivityTarget.RegistrationActivity,
                    ((ActionIntent) loginActivity.intent).getLaunchConfig(),
                    null,
                    8);
        }

        /**
         * Result handler for the one-pass login started from onMoreClick.
         */
        class MobileRuleCallback implements OnePassLoginTask.LoginCallback {

            @Override
            public void onError(TaskCallback.ErrorCode errorCode, String message) {
                loginActivity.getToastDialog().showMessage(message);
                // After the error message, the page leaves one-pass mode so another way in can be
                // chosen.
                loginActivity.loginView.switchFromOnePass();
            }

            @Override
            public void onSuccess(String ticket, UserInfoResponse2 r) {
                loginActivity.performAccountAction(ticket, r);
            }

            @Override
            public void onLoginResult(MobileRelatedResponse r) {
                // A related-account result opens the related login screen with request 1, passing
                // the mobile, registration state, guide text and related accounts.
                MobileRuleResponse ruleInfo = new MobileRuleResponse(r.registered, true, true);
                // launch mobile-related login
                ActivityLauncher.launch(loginActivity.activity,
                        ActivityLauncher.ActivityTarget.MobileRelatedLoginActivity,
                        new RelatedEmailIntent(new MobileLoginIntent(((ActionIntent) loginActivity.intent).getLaunchConfig(), r.mobile, null, MobileLoginIntent.MobileLoginFrom.LOGIN, ruleInfo),
                                r.ticket, r.guideText, r.relatedAccounts), null, 1);
            }

        }

        @Override
        public void onHelpClick() {
            // Starts a prefetch with both flags false; the outcome arrives in OneKeyLoginCallback.
            new PrefetchTask(loginActivity.activity, ((ActionIntent) loginActivity.intent).getGameId(), 5, new OneKeyLoginCallback()).tryPrefetch(false, false);
        }

        @Override
        public void showDialog(String title, String message, DialogInterface.OnClickListener confirmListener, String cancelText, DialogInterface.OnClickListener cancelListener, boolean needCancel) {
            loginActivity.getToastDialog().showDialog(title,
                    message,
                    confirmListener,
                    cancelText,
                    cancelListener,
                    needCancel);
        }

        @Override
        public void onDialogConfirm(final String account, final String password, UrsLoginView.LoginCallback callback) {
            ActionIntent actionIntent = (ActionIntent) loginActivity.intent;
            // Checks run in order and each stops with its own toast: empty account, not an email,
            // empty password. For example, "abc" passes the first check, fails the email check and
            // gets the format toast built with argument 1.
            if (TextUtils.isEmpty(account)) {
                loginActivity.toast(loginActivity.activity.getString(R.string.netease_mpay__login_err_no_input_account));
                return;
            }

            if (!PhoneUtils.isEmail(account)) {
                loginActivity.toast(
                        PhoneUtils.getLocalizedText(loginActivity.activity,
                                actionIntent.getGameId(),
                                R.string.netease_mpay__login_err_format_template,
                                1));
                return;
            }

            if (TextUtils.isEmpty(password)) {
                loginActivity.toast(loginActivity.activity.getString(R.string.netease_mpay__login_input_login_password));
                return;
            }

            // Only input that passes all three checks reaches the task, and its outcome goes to
            // the dialog's callback through PasswordLoginCallback.
            PhoneBindTask2 task = new PhoneBindTask2(loginActivity.activity,
                    actionIntent.getGameId(),
                    actionIntent.getUserType(),
                    actionIntent.getBindInfo(),
                    account,
                    password,
                    new PasswordLoginCallback(callback));
            task.execute();
        }

        @Override
        public void onLoginWithName(String name) {
            // Input without an area code gets the enter-mobile toast and no task is started.
            if (MobileInputHelper.hasNoAreaCode(name)) {
                loginActivity.toast(loginActivity.activity.getString(R.string.netease_mpay__login_input_mobile));
                return;
            }
            ActionIntent actionIntent = (ActionIntent) loginActivity.intent;
            Mobile2LoginCallback callback = new Mobile2LoginCallback(name);
            // The check task's result goes to Mobile2LoginCallback, which holds the input name for
            // the later launch.
            new AccountCheckTask(loginActivity.activity,
                    actionIntent.getGameId(),
                    actionIntent.getUserType(),
                    name,
                    false,
                    callback).execute();

        }

        @Override
        public void onNameSubmit(String name) {
            // Same area-code check as onLoginWithName, but this path uses AccountVerifyTask and
            // ShareLoginCallback.
            if (MobileInputHelper.hasNoAreaCode(name)) {
                loginActivity.toast(loginActivity.activity.getString(R.string.netease_mpay__login_input_mobile));
                return;
            }
            ActionIntent actionIntent = (ActionIntent) loginActivity.intent;
            ShareLoginCallback callback = new ShareLoginCallback(name);

            new AccountVerifyTask(loginActivity.activity,
                    actionIntent.getGameId(),
                    actionIntent.getUserType(),
                    name,
                    false,
                    callback).execute();
        }

        @Override
        public void onMobileSubmit(String url) {
            // Opens the given rule link and tracks the view as other_rule.
            loginActivity.openWebLink(url);

            StatTracker.getInstance().trackCurrentPage(loginActivity.activity, "other_rule");
        }

        /**
         * On success the result goes straight to finishWithResult, so handleIntentResult and its
         * platform-selection branch are not applied.
         */
        class PasswordLoginCallback implements LoginTask.LoginCallback {
            private final UrsLoginView.LoginCallback callback;

            public PasswordLoginCallback(UrsLoginView.LoginCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onError(TaskCallback.ErrorCode errorCode, String message) {
                loginActivity.getToastDialog().showMessage(message);
                // The dialog callback is told of the error after the message is shown.
                this.callback.onError();
            }

            @Override
            public void onSuccess(String extAccountId, UserInfoResponse2 r) {
                LoginResult2 result = new LoginResult2(extAccountId, r);
                loginActivity.finishWithResult(result);
            }
        }


        /**
         * Routes a checked mobile number to the mobile login screen, holding the number for the
         * launch.
         */
        class ShareLoginCallback implements TaskCallback<MobileRuleResponse> {
            private final String mobile;

            public ShareLoginCallback(String mobile) {
                this.mobile = mobile;
            }

            @Override
            public void onError(TaskCallback.ErrorCode errorCode, String message) {
                loginActivity.getToastDialog().showMessage(message);
            }

            @Override
            public void onSuccess(MobileRuleResponse r) {
                // An unregistered number must first accept the service rules in a dialog; a
                // registered one goes straight to mobile login.
                if(!r.registered) {
                    new ServiceRuleDialog(loginActivity.activity, new ServiceRuleCallback(r)).show();
                } else {
                    launchMobileLogin(r);
                }
            }

            class ServiceRuleCallback implements ServiceRuleDialog.Listener {
                private final MobileRuleResponse response;

                public ServiceRuleCallback(MobileRuleResponse response) {
                    this.response = response;
                }

                @Override
                public void onAgree() {
                    launchMobileLogin(response);
                }

                /**
                 * Refusing leaves the user on the current page with nothing started.
                 */
                @Override
                public void onRefuse() {

                }

                @Override
                public void onRuleClick() {
                    loginActivity.openPrivacyLink(LinkTask.RuleDocumentType.MOBILE_SERVICE_RULE);
                    StatTracker.getInstance().trackCurrentPage(loginActivity.activity, "service_rule");
                }
            }

            /**
             * Launches mobile login with request 6, passing the held mobile number and the rule
             * response.
             */
            public final void launchMobileLogin(MobileRuleResponse r) {
                ActivityLauncher.launch(loginActivity.activity,
                        ActivityLauncher.ActivityTarget.MobileLoginActivity,
                        new MobileLoginIntent(((ActionIntent) loginActivity.intent).getLaunchConfig(), mobile, null, MobileLoginIntent.MobileLoginFrom.LOGIN, r),
                        null,
                        6);
            }
        }

        /**
         * Routes a checked number to the second mobile login screen, holding the number for the
         * launch.
         */
        class Mobile2LoginCallback implements TaskCallback<AccountExtraInfo> {
            private final String mobile;

            public Mobile2LoginCallback(String mobile) {
                this.mobile = mobile;
            }

            @Override
            public void onError(TaskCallback.ErrorCode errorCode, String message) {
                loginActivity.getToastDialog().showMessage(message);
            }

            @Override
            public void onSuccess(AccountExtraInfo r) {
                // When hasLogin is false, the service rules must be accepted in a dialog before
                // the launch.
                if(!r.hasLogin) {
                    new ServiceRuleDialog(loginActivity.activity, new Mobile2ServiceRuleCallback(r)).show();
                } else {
                    launchMobile2Login(r);
                }
            }

            class Mobile2ServiceRuleCallback implements ServiceRuleDialog.Listener {
                private final AccountExtraInfo info;

                public Mobile2ServiceRuleCallback(AccountExtraInfo info) {
                    this.info = info;
                }

                @Override
                public void onAgree() {
                    launchMobile2Login(info);
                }

                @Override
                public void onRefuse() {

                }

                @Override
                public void onRuleClick() {
                    // The rule link opened here is the info's token field, passed to openWebLink
                    // as is.
                    loginActivity.openWebLink(info.token);
                    StatTracker.getInstance().trackCurrentPage(loginActivity.activity, "service_rule");
                }
            }

            /**
             * Launches the second mobile login with request 6, passing the held number and the
             * account info.
             */
            public final void launchMobile2Login(AccountExtraInfo r) {
                ActivityLauncher.launch(loginActivity.activity,
                        ActivityLauncher.ActivityTarget.Mobile2LoginActivity,
                        new AccountRegisterIntent(((ActionIntent) loginActivity.intent).getLaunchConfig(), mobile, null, MobileLoginIntent.MobileLoginFrom.LOGIN, r),
                        null,
                        6);
            }
        }

        class OneKeyLoginCallback implements PrefetchTask.PrefetchCallback {
            @Override
            public void onResult(boolean agreed, String mobile, String channel) {
                // The agreed flag is stored first so a later onMoreClick passes it to
                // OnePassLoginTask.
                loginActivity.oneKeyChecked = agreed;
                final CommonConfig store = new GlobalConfigStore(loginActivity.activity).getCommonConfig();
                final CommonConfig.PhoneAuthResult phoneAuthResult = store.findPhoneAuth(channel);
                // The page shows the bound mobile only when a phone-auth entry exists for the
                // channel and both mobile and channel are non-empty; any other case shows the
                // switch-to-another-login toast.
                if (phoneAuthResult != null && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(channel)) {
                    loginActivity.loginView.onMobileBound(mobile, phoneAuthResult.agreementName, phoneAuthResult.agreementUrl);
                } else {
                    loginActivity.toast(loginActivity.activity.getString(R.string.netease_mpay__one_pass_login_fail_switch_other_login));
                }
            }
        }

    }
}
