/*
 * Lazily created singleton that routes a host Activity's login, account binding, credential and
 * auth-check requests either to the right SDK screen or to an in-place background flow. Two static
 * flags, apiAvailable and lastActivityHash, gate entry points through checkFrequency;
 * updateApiState can switch the gate off, and it switches back on by itself three seconds later.
 * startLogin turns a channel id into a target activity and wrapped intent, or into an error
 * dialog. Results of in-place flows go through dispatchIntent to deliverResult, which always lets
 * the AuthIntent process the result and then forwards it to the caller's ActivityResultCallback.
 * init stores each game's MpayConfig for getConfig, and the CallbackRegistry fields hold listeners
 * shared with the launched screens.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.mpay.anti_addiction.AntiAddiction;
import com.netease.mpay.codescanner.QrScannerOptions;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.data.account.CommonConfig;
import com.netease.mpay.data.account.ErrorCounter;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.data.storage.ErrorCounterStore;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.sharelogin.cache.ShareLoginStore;
import com.netease.mpay.data.validation.AccountValidator;
import com.netease.mpay.intent.AccessTokenIntent;
import com.netease.mpay.intent.AccountSelectIntent;
import com.netease.mpay.intent.ActionIntent;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthCallbackIntent;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent.Params;
import com.netease.mpay.intent.ClientUsernameIntent;
import com.netease.mpay.intent.CredentialsIntent;
import com.netease.mpay.intent.ExtraOnePass;
import com.netease.mpay.intent.LoginFlagIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.MobileLoginIntent;
import com.netease.mpay.intent.PreferAccountIntent;
import com.netease.mpay.intent.ReasonResult;
import com.netease.mpay.intent.SetPasswordIntent;
import com.netease.mpay.intent.SmsLoginIntent;
import com.netease.mpay.intent.TokenRetryIntent;
import com.netease.mpay.intent.UserTicketIntent;
import com.netease.mpay.intent.WebLinkIntent;
import com.netease.mpay.realname.RealnameApi;
import com.netease.mpay.realname.RealnameBuilder;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.server.listener.WebLinkTask;
import com.netease.mpay.task.AccountStateTask;
import com.netease.mpay.login2.DeviceInfoTask;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.PrefetchTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.widget.ActivityTracker;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.CallbackRegistry;
import com.netease.mpay.widget.PermissionUtils;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.image.BitmapMemoryCache;
import pay.confirm2.ConfirmManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Shared by all SDK screens through getInstance; most state is public, so screens and callbacks
 * read and write these fields directly.
 */
public class ApiManager {
    /**
     * Set once by getInstance; public, so other code can also read or replace it directly.
     */
    public static ApiManager instance;

    /**
     * Hash of the activity from the latest updateApiState call; ApiAvailableResetter compares
     * against it so that only the newest disable is undone.
     */
    public static int lastActivityHash;
    /**
     * Global entry gate read by checkFrequency and isApiAvailable; starts TRUE, is set by
     * updateApiState and is set back to TRUE by ApiAvailableResetter.
     */
    public static Boolean apiAvailable = Boolean.TRUE;
    public static Boolean falseFlag = Boolean.FALSE;

    /**
     * Double-checked creation: the unlocked first check is the fast path once the instance exists,
     * and the second check under the class lock stops racing first callers from each building
     * their own instance.
     */
    public static ApiManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ApiManager.class) {
            if (instance == null) {
                instance = new ApiManager();
            }
            return instance;
        }
    }

    /**
     * Returns the shared AppConfig.defaultPermissions list itself when extras are null or empty.
     * Otherwise it returns a new list with the defaults first and the extras appended in order, so
     * the default list is not modified. Example: defaults [A, B] and extras [C] give [A, B, C].
     * Duplicates are kept, not removed.
     */
    public ArrayList<PermissionUtils.PermissionItem> mergePermissions(PermissionUtils.PermissionItem[] extraPermissions) {
        if (null != extraPermissions && extraPermissions.length > 0) {
            ArrayList<PermissionUtils.PermissionItem> permissions = new ArrayList<>(AppConfig.defaultPermissions);
            for (PermissionUtils.PermissionItem extraPermission : extraPermissions) {
                permissions.add(extraPermission);
            }
            return permissions;
        }
        return AppConfig.defaultPermissions;
    }


    /**
     * Runnable posted by updateApiState; it captures the activity hash at scheduling time so that
     * a stale timer can tell it has been superseded.
     */
    public static class ApiAvailableResetter implements Runnable {
        public int apiHash;

        public ApiAvailableResetter(int activityHash) {
            apiHash = activityHash;
        }

        @Override
        public void run() {
            // Example: activity A disables the API at 0 s and activity B disables it at 1 s. A's
            // resetter runs at 3 s, sees B's hash and does nothing. B's resetter runs at 4 s and
            // turns the API back on.
            if (apiHash == lastActivityHash) {
                Logger.log("reset ApiAvailable to true");
                apiAvailable = Boolean.TRUE;
            }
        }
    }

    /**
     * Records which activity changed the state and sets the gate. A false value is undone 3000 ms
     * later through a Handler built with the no-argument constructor, which binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the main thread.
     */
    public void updateApiState(Activity activity, boolean mpayAvailable) {
        Logger.log(String.format("updateApiState : %b, ", mpayAvailable) + activity);
        // Any later call, even one passing true, replaces this hash and so disarms resetters
        // already pending for earlier activities.
        lastActivityHash = activity.hashCode();
        apiAvailable = mpayAvailable;
        if (!mpayAvailable) {
            new Handler().postDelayed(new ApiAvailableResetter(lastActivityHash), 3000L);
        }
    }

    /**
     * Per-name time, in SystemClock.elapsedRealtime milliseconds, of the last call checkFrequency
     * accepted; rejected calls never write here.
     */
    public final HashMap<String, Long> lastCallTimes = new HashMap<>();

    /**
     * Per-game configuration written by init and read by getConfig; writes are made while holding
     * this map's monitor.
     */
    public final HashMap<String, MpayConfig> configs = new HashMap<>();

    /**
     * Entry gate for public API calls. A null name always passes, even while the API is disabled.
     * Otherwise a disabled API rejects the call, and then each name is throttled to one accepted
     * call per 1000 ms. Example: a call at 5000 ms is accepted, a call at 5600 ms is rejected and
     * leaves the stored time at 5000, and a call at 6000 ms is accepted. elapsedRealtime is
     * monotonic since boot, so changes to the wall clock do not affect the window.
     */
    public boolean checkFrequency(String name) {
        if (name == null) {
            return true;
        }

        if (!apiAvailable) {
            Logger.info("Enter " + name + " failed, api is not available");
            return false;
        }

        Long lastCall = lastCallTimes.get(name);
        if (lastCall == null || SystemClock.elapsedRealtime() - lastCall >= 1000) {
            lastCallTimes.put(name, SystemClock.elapsedRealtime());
            return true;
        }
        Logger.info("Enter " + name + " too frequent");
        return false;
    }


    /**
     * Sends the account ids to ConfirmManager in list order. Any exception is logged and
     * swallowed, so a null element in the list stops the loop before updateAccountList runs and
     * nothing is uploaded.
     */
    public void uploadAccounts(List<Account> accounts) {
        if (null == accounts) {
            return;
        }
        try {
            ArrayList<String> accountNames = new ArrayList<>();
            for (Account account : accounts) {
                accountNames.add(account.accountId);
            }
            ConfirmManager.getInstance().updateAccountList(accountNames);
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * Starts a login for one channel. The channel is looked up in the cached channel list for the
     * game, and a disabled channel stops with a dialog. A channel with a non-empty iconName is
     * sent to the web login page. Every other channel is picked by id in the switch below, and the
     * launched screen reports back through requestCode. Channels 2 and 24 are the exceptions: they
     * run a task in place and finish from its callback.
     */
    public final void startLogin(final Activity activity, final AuthIntent authIntent, LoginOptions options, final Integer requestCode, final ActivityResultCallback callback) {
        EntranceButton channel = LoginChannelsResponse.load(activity, authIntent.getGameId()).findChannel(options.channelId);
        if (!channel.enabled) {
            new AlertDialogBuilder(activity).showMessage(activity.getString(R.string.netease_mpay__login_err_login_channel_not_available));
            return;
        }

        // A non-empty iconName takes priority over channelId, so the switch is skipped entirely;
        // the web page gets iconName, the stored channelAccount and the guest-bind flag of the
        // request.
        if (!TextUtils.isEmpty(channel.iconName)) {
            ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.WebLinksActivity,
                    new WebLinkIntent(authIntent.getParams(), LinkTask.RuleDocumentType.WEB_LOGIN).setLoginInfo(channel.iconName, options.channelAccount, authIntent.isGuestBind),
                    null, requestCode);
            return;
        }

        // A null targetActivity at the end means failure. launchIntent stays the caller's
        // authIntent for channels that need no extra data, and a null errMsg falls back to the
        // generic "channel not available" text.
        int channelId = options.channelId;
        ActivityLauncher.ActivityTarget targetActivity = null;
        AuthIntent launchIntent = authIntent;
        String errMsg = null;
        // Channels 9, 10, 19, 23 and 24 check for their companion app before the enabled check, so
        // a missing app gets its own message. Any id without a case leaves both targetActivity and
        // errMsg null and ends with the generic dialog.
        switch (channelId) {
            case 2:
                // No screen is launched for channel 2. LoginStarter runs in place and both
                // outcomes go through dispatchIntent, so the caller hears about them only when
                // both requestCode and callback are non-null. The return skips the final launch.
                new LoginStarter(activity, authIntent.getGameId(), authIntent.getUserType(), authIntent.getConfig(), new LoginTask.LoginCallback() {

                    @Override
                    public void onError(TaskCallback.ErrorCode errCode, String reason) {
                        dispatchIntent(ApiManager.this, activity, authIntent, new ReasonResult(reason, false), requestCode, callback);
                    }

                    @Override
                    public void onSuccess(String accountId, UserInfoResponse2 userInfo) {
                        dispatchIntent(ApiManager.this, activity, authIntent, new LoginResult2(accountId, userInfo), requestCode, callback);
                    }
                }).login();
                return;
            case 1:
                targetActivity = ActivityLauncher.ActivityTarget.UrsLoginActivity;
                // Wraps the request with the stored token, the extra value from setExtra and the
                // account id, as filled by LoginOptions.fillFrom.
                launchIntent = new AccountSelectIntent(authIntent, options.channelToken, options.channelExtra2, options.channelAccount);
                break;
            case 3:
                if (ActivityUtil.isChannelEnabled(activity, channelId)) {
                    targetActivity = ActivityLauncher.ActivityTarget.WeiboSSOLoginActivity;
                } else {
                    errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                }
                break;
            case 4:
                if (ActivityUtil.isChannelEnabled(activity, channelId)) {
                    targetActivity = ActivityLauncher.ActivityTarget.FacebookLoginActivity;
                    // The login name that fillFrom copied into channelExtra is passed to this
                    // screen.
                    launchIntent = new ClientUsernameIntent(authIntent, options.channelExtra);
                } else {
                    errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                }
                break;
            case 5:
                if (ActivityUtil.isChannelEnabled(activity, channelId)) {
                    targetActivity = ActivityLauncher.ActivityTarget.GoogleLoginActivity;
                    // Only this channel forwards the webLogin and passLogin flags of LoginOptions.
                    launchIntent = new TokenRetryIntent(authIntent, options.webLogin, options.passLogin);
                } else {
                    errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                }
                break;
            case 7:
                // Channels 7 and 14 build the same PreferAccountIntent and differ only in the
                // screen they open.
                targetActivity = ActivityLauncher.ActivityTarget.EnterMobileActivity;
                launchIntent = new PreferAccountIntent(authIntent, options.channelToken, options.channelExtra2);
                break;
            case 9:
                if (!PackageUtils.isWeixinInstalled(activity)) {
                    errMsg = activity.getString(R.string.netease_mpay__login_err_weixin_not_installed);
                } else {
                    if (ActivityUtil.isChannelEnabled(activity, options.channelId)) {
                        targetActivity = ActivityLauncher.ActivityTarget.WeixinLoginActivity;
                    } else {
                        errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                    }
                }
                break;
            case 10:
                if (!PackageUtils.isQqInstalled(activity)) {
                    errMsg = activity.getString(R.string.netease_mpay__login_err_qq_not_installed);
                } else {
                    if (ActivityUtil.isChannelEnabled(activity, options.channelId)) {
                        targetActivity = ActivityLauncher.ActivityTarget.QQLoginActivity;
                    } else {
                        errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                    }
                }
                break;
            case 17:
                // 扫码登录
                targetActivity = ActivityLauncher.ActivityTarget.QrCodeLoginActivity;
                break;
            case 18:
                if (ActivityUtil.isChannelEnabled(activity, channelId)) {
                    targetActivity = ActivityLauncher.ActivityTarget.BattleNetLoginActivity;
                } else {
                    errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                }
                break;
            case 19:
                if (!PackageUtils.isYixinInstalled(activity)) {
                    errMsg = activity.getString(R.string.netease_mpay__login_err_yixin_not_installed);
                } else {
                    if (ActivityUtil.isChannelEnabled(activity, options.channelId)) {
                        targetActivity = ActivityLauncher.ActivityTarget.YiXinLoginActivity;
                    } else {
                        errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                    }
                }
                break;
            case 23:
                if (!PackageUtils.isMoAppInstalled()) {
                    errMsg = activity.getString(R.string.netease_mpay__login_err_mowang_not_installed);
                } else {
                    if (ActivityUtil.isChannelEnabled(activity, options.channelId)) {
                        targetActivity = ActivityLauncher.ActivityTarget.MoWangLoginActivity;
                    } else {
                        errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                    }
                }
                break;
            case 24:
                if (!PackageUtils.isNeteaseGlInstalled(activity)) {
                    errMsg = activity.getString(R.string.netease_mpay__login_err_dashen_not_installed);
                } else {
                    if (ActivityUtil.isChannelEnabled(activity, options.channelId)) {
                        // Channel 24 needs a device token first. DeviceInfoTask fetches it, and
                        // only a non-empty token opens the login screen with an AccessTokenIntent.
                        // An empty token or a task error shows the generic dialog.
                        DeviceInfoTask deviceInfoTask = new DeviceInfoTask(activity, authIntent.getGameId(), new TaskCallback<TokenResponse>() {

                            @Override
                            public void onSuccess(TokenResponse result) {
                                String deviceToken = result.token;
                                if (!TextUtils.isEmpty(deviceToken)) {
                                    AccessTokenIntent i = new AccessTokenIntent(authIntent, deviceToken);
                                    ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.DaShenLoginActivity, i, null, requestCode);
                                } else {
                                    new AlertDialogBuilder(activity).showMessage(activity.getString(R.string.netease_mpay__login_err_login_channel_not_available));
                                }
                            }

                            @Override
                            public void onError(TaskCallback.ErrorCode errorCode, String message) {
                                new AlertDialogBuilder(activity).showMessage(activity.getString(R.string.netease_mpay__login_err_login_channel_not_available));
                            }
                        });
                        deviceInfoTask.execute();
                        // The launch happens later in the task callback, so return now to skip the
                        // final launch and error dialog.
                        return;
                    } else {
                        errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                    }
                }
                break;
            case 25:
                targetActivity = ActivityLauncher.ActivityTarget.UrsOAuthLoginActivity;
                break;
            case 20:
                // Channel 20 is always rejected with the generic message.
                errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                break;
            case 21:
                if (ActivityUtil.isChannelEnabled(activity, channelId)) {
                    targetActivity = ActivityLauncher.ActivityTarget.DouYinLoginActivity;
                } else {
                    errMsg = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                }
                break;
            case 14:
                targetActivity = ActivityLauncher.ActivityTarget.EnterMobile2Activity;
                launchIntent = new PreferAccountIntent(authIntent, options.channelToken, options.channelExtra2);
                break;
        }
        if (targetActivity != null) {
            // No NavigationOptions are passed, and the result comes back to the caller under
            // requestCode.
            ActivityLauncher.launch(activity, targetActivity, launchIntent, null, requestCode);
        } else {
            new AlertDialogBuilder(activity).showMessage(errMsg == null ? activity.getString(R.string.netease_mpay__login_err_login_channel_not_available) : errMsg);
        }
    }

    /**
     * Opens the main login screen. The cached account list is refreshed first so the screen shows
     * current accounts. The request is wrapped in an ActionIntent that carries the requested
     * action and its text.
     */
    public void login(final Activity activity, Params params, ActionIntent.ActionType action, String actionText,
                      final ActivityLauncher.NavigationOptions navigation, AuthenticationCallback authCallback, final Integer requestCode) {
        AuthIntent originalIntent = new AuthIntent(params, authCallback, null, false);
        new AccountCacheStore(activity, params.gameId)
                .getAccountStore()
                .refresh(activity);
        final ActionIntent actionIntent = new ActionIntent(originalIntent, action, actionText);
        LoginChannelsResponse response = LoginChannelsResponse.load(activity, params.gameId);
        // A single-group channel list opens the screen at once. Otherwise a prefetch runs first
        // and the screen opens from its callback.
        if (response.singleGroup) {
            ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.LoginActivity,
                    actionIntent,
                    navigation,
                    requestCode);
        } else {
            PrefetchTask prefetchTask = new PrefetchTask(activity, params.gameId, 2, new PrefetchTask.PrefetchCallback() {

                @Override
                public void onResult(boolean success, String url, String tag) {
                    // The screen opens whatever the prefetch outcome; the extra is attached only
                    // when both url and tag are non-empty, and it records the success flag.
                    // Example: a non-empty url with an empty tag opens the screen with no extra.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(tag)) {
                        ExtraOnePass extraOnePass = new ExtraOnePass(url, tag, success);
                        actionIntent.setExtraOnePass(extraOnePass);
                    }

                    ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.LoginActivity,
                            actionIntent,
                            navigation,
                            requestCode);
                }
            });
            prefetchTask.tryPrefetch(true, true);
        }
    }

    /**
     * Opens the bind screen and passes whether QR-code login should be used. The last AuthIntent
     * argument is true here, where login passes false.
     */
    public void bindAccount(final Activity activity, Params params, final boolean useQrCodeLogin, AuthenticationCallback authCallback,
                            ActivityLauncher.NavigationOptions navigation, final Integer requestCode) {
        AuthIntent originalIntent = new AuthIntent(params, authCallback, null, true);
        LoginFlagIntent bindAccountIntent = new LoginFlagIntent(originalIntent, useQrCodeLogin);
        ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.BindActivity,
                bindAccountIntent,
                navigation,
                requestCode);
    }

    /**
     * Chooses the step that follows a successful login, in a fixed order, so a user who matches
     * several cases takes only the first. In the SMS-verify and set-password branches nothing is
     * delivered here; the launched screen reports back under requestCode. The security prompt and
     * the plain case finish with a LoginResult2 built from selectedAccount and userInfo.
     */
    public void routeLoginState(final Activity activity, final AuthIntent authIntent, final String selectedAccount,
                                final UserInfoResponse2 userInfo,
                                ActivityLauncher.NavigationOptions navigation, final Integer requestCode, final ActivityResultCallback callback) {
        if (userInfo.needsSmsVerify()) {
            // 验证手机号
            getInstance().verifyMobile(activity,
                    new SmsLoginIntent(authIntent, userInfo.uid, userInfo.getLoginLabel(), false),
                    navigation, requestCode);
        } else if (userInfo.isVerified()) {
            // 设置密码
            getInstance().setPassword(activity,
                    new SetPasswordIntent(authIntent, userInfo.uid, userInfo.loginName, userInfo.smsCode, userInfo.verifiedFlag, MobileLoginIntent.MobileLoginFrom.LOGIN),
                    navigation, requestCode);
        } else if (userInfo.hasPendingSecurity()) {
            // 提示账号安全
            String message = String.format(activity.getString(R.string.netease_mpay__login_mobile_guide_set_security_template), userInfo.loginName);
            // Choosing "next time" finishes the login at once with the original result.
            String cancel = activity.getString(R.string.netease_mpay__try_next_time);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dispatchIntent(ApiManager.this, activity, authIntent, new LoginResult2(selectedAccount, userInfo), requestCode, callback);
                }
            };
            String hint = activity.getString(R.string.netease_mpay__login_do_set);
            // Choosing "set" opens the online account page. Cancel, success and failure on that
            // page all deliver the same original LoginResult2, so the accountId passed to
            // onSuccess is ignored. The page is launched with no requestCode.
            DialogInterface.OnClickListener hintListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.WebLinksActivity,
                            new WebLinkIntent(authIntent.getParams(), LinkTask.RuleDocumentType.ONLINE_ACCOUNT_INDEX).
                                    setVerifyCallback(new WebLinkTask.WebLinkCallback() {

                                        @Override
                                        public void onCancel() {
                                            dispatchIntent(ApiManager.this, activity, authIntent, new LoginResult2(selectedAccount, userInfo), requestCode, callback);
                                        }

                                        @Override
                                        public void onSuccess(String accountId) {
                                            dispatchIntent(ApiManager.this, activity, authIntent, new LoginResult2(selectedAccount, userInfo), requestCode, callback);
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            // A failure on the account page counts as a cancel, so
                                            // the login still completes.
                                            onCancel();
                                        }
                                    }),
                            null, null);
                }
            };
            new AlertDialogBuilder(activity).showDialog(message, hint, hintListener, cancel, cancelListener, false);
        } else {
            // Nothing is pending, so the result goes straight to deliverResult, the same path
            // dispatchIntent uses.
            deliverResult(activity, authIntent, new LoginResult2(selectedAccount, userInfo), requestCode, callback);
        }
    }

    /**
     * Resumes a login that stopped on a known follow-up error. Only ERR_SMS_VERIFY and
     * ERR_SET_PASS with an account whose accountId is non-empty open a screen; any other code, or
     * a missing account, calls fallback when it is non-null. result must not be null, because a
     * switch on a null enum throws NullPointerException.
     */
    public void handleLoginResult(final Activity activity, AuthIntent authIntent, TaskCallback.ErrorCode result,
                                  Account account, ActivityLauncher.NavigationOptions navigation, Integer requestCode, FallbackCallback fallback) {
        boolean active = false;
        switch (result) {
            case ERR_SMS_VERIFY:
                if (account != null && !TextUtils.isEmpty(account.accountId)) {
                    // Here the SMS intent is built from account.uid with true as its last
                    // argument, where routeLoginState passes false.
                    getInstance().verifyMobile(activity,
                            new SmsLoginIntent(authIntent, account.uid, account.getLoginLabel(), true),
                            navigation,
                            requestCode);
                    active = true;
                }
                break;
            case ERR_SET_PASS:
                if (account != null && !TextUtils.isEmpty(account.accountId)) {
                    // The stored session is passed as the SetPasswordIntent value that
                    // routeLoginState fills with userInfo.smsCode.
                    getInstance().setPassword(activity,
                            new SetPasswordIntent(authIntent, account.accountId, account.loginName, account.session, true, MobileLoginIntent.MobileLoginFrom.LOGIN),
                            navigation,
                            requestCode);
                    active = true;
                }
                break;
        }

        if (!active && fallback != null) {
            fallback.onFallback();
        }
    }

    /**
     * Thin launcher for the set-password screen; the result comes back to the caller under
     * requestCode.
     */
    public void setPassword(Activity activity,
                            SetPasswordIntent setPasswordIntent, ActivityLauncher.NavigationOptions navigation, Integer requestCode) {
        ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.MobileSetPassActivity,
                setPasswordIntent,
                navigation,
                requestCode);
    }

    /**
     * Thin launcher for the SMS verification screen; the result comes back to the caller under
     * requestCode.
     */
    public void verifyMobile(Activity activity,
                             SmsLoginIntent smsLoginIntent,
                             ActivityLauncher.NavigationOptions navigation, Integer requestCode) {
        ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.MobileVerifyActivity,
                smsLoginIntent,
                navigation,
                requestCode);
    }

    /**
     * Unboxes the static gate, so it reflects the latest updateApiState call or a pending reset.
     */
    public boolean isApiAvailable() {
        return apiAvailable;
    }

    /**
     * Resets shared SDK state: account-state manager, statistics, AppConfig and the bitmap cache.
     * Of the registries, only the authentication and background-auth ones are cleared; all the
     * others, including the static ones, keep their entries. A null activity passes a null
     * application to unregister.
     */
    public void releaseCallbacks(Activity activity) {
        AccountStateManager.getInstance(activity).reset();
        StatTracker.getInstance().release(activity);
        AppConfig.reset();
        BitmapMemoryCache.getInstance().clear();
        if (authenticationCallbacks != null) {
            authenticationCallbacks.clear();
        }
        if (backgroundAuthCallbacks != null) {
            backgroundAuthCallbacks.clear();
        }
        ActivityTracker.getInstance().unregister(null != activity ? activity.getApplication() : null);
    }

    /**
     * Per-feature listener registries that are read by the screens this class launches. They are
     * public and not final, which is why releaseCallbacks null-checks the two it clears.
     */
    public CallbackRegistry<UCEntryCallback> ucEntryCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<AuthenticationCallback> authenticationCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<BackgroundAuthenticationCallback> backgroundAuthCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<WebLinkTask.WebLinkCallback> accountCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<QrCodeScannerCallback> qrCodeCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<QrScannerOptions> qrScannerOptions = new CallbackRegistry<>();
    public CallbackRegistry<PaymentCallback> paymentCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<SetRealnameCallback> setRealnameCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<MobileBindCallback> mobileBindCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<SignPayChannelCallback> signPayChannelCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<GetCredentialsCallback> getCredentialsCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<UserTicketCallback> userTicketCallbacks = new CallbackRegistry<>();
    public CallbackRegistry<ContentPermissionHolder.Callback> protocolCallbacks = new CallbackRegistry<>();


    /**
     * Static registries live on the class rather than the instance, and releaseCallbacks does not
     * clear them.
     */
    public static CallbackRegistry<PermissionCallbackHolder.PermissionCallback> loginCallbacks = new CallbackRegistry<>();
    public static CallbackRegistry<ApiEvents.Listener> apiEventListeners = new CallbackRegistry<>();


    // 检查是否可以绑定。 可以绑定， 返回true, 否则返回false;
    public boolean checkBindable(Activity activity, String gameId, String accountId, ErrorCallback errback) {

        // Checks run in order, and the first failure reports a localized message to errback, when
        // one is given, and returns false. First there must be a current user with token and uid,
        // and a cached account with this id that is logged in with a valid token. Then the
        // account's loginType must be 2, binding must be enabled for platform 2, and at least one
        // login channel must be available.
        LoginChannelsResponse loginChannelsResponse = LoginChannelsResponse.load(activity, gameId);
        AccountCacheStore store = new AccountCacheStore(activity, gameId);
        Account account = store.getAccountStore().getAccount(accountId);
        UserAccount ua = store.getUserStore().getCurrentUser();

        if (ua == null || ua.token == null || ua.uid == null || account == null || !account.loggedIn || !account.tokenValid) {
            if (null != errback) {
                errback.onError(activity.getString(R.string.netease_mpay__err_no_login));
            }
            return false;
        }

        if (account.loginType != 2) {
            if (null != errback) {
                errback.onError(activity.getString(R.string.netease_mpay__login_err_no_support_bind));
            }
            return false;
        }

        if (!LoginChannelsResponse.load(activity, gameId).getPlatformInfo(2).bindEnabled) {
            if (null != errback) {
                errback.onError(activity.getString(R.string.netease_mpay__login_bind_disabled));
            }
            return false;
        }

        ArrayList<EntranceButton> buttons = loginChannelsResponse.getAvailableChannels(activity);
        // A null or empty channel list gives the same bind-disabled message as a disabled platform
        // flag.
        boolean available = buttons != null && buttons.size() >= 1;
        if (available) {
            return true;
        }

        if (null != errback) {
            errback.onError(activity.getString(R.string.netease_mpay__login_bind_disabled));
        }
        return false;

    }

    /**
     * Receives the localized message for the first failed check in checkBindable.
     */
    public interface ErrorCallback {
        void onError(String errMsg);
    }

    /**
     * Static bridge so anonymous callbacks can deliver through a given instance; it only calls
     * api.deliverResult.
     */
    public static void dispatchIntent(final ApiManager api, final Activity activity, final AuthIntent authIntent, final ActivityResult result, final Integer requestCode, final ActivityResultCallback callback) {
        api.deliverResult(activity, authIntent, result, requestCode, callback);
    }

    /**
     * Per-call login parameters. channelId and the two flags are fixed at construction, and the
     * string fields start null until fillFrom and setExtra fill them; both setters return this so
     * calls can be chained. startLogin reads channelAccount for web login and channel 1,
     * channelToken and channelExtra2 for channels 1, 7 and 14, channelExtra for channel 4, and the
     * flags for channel 5.
     */
    public static class LoginOptions {
        public int channelId;
        public boolean passLogin;
        public boolean webLogin;

        public String channelAccount;
        public String channelToken;
        public String channelExtra;
        public String channelExtra2;

        public LoginOptions(int channelId, boolean passLogin, boolean webLogin) {
            this.channelId = channelId;
            this.passLogin = passLogin;
            this.webLogin = webLogin;

            this.channelAccount = null;
            this.channelToken = null;
            this.channelExtra = null;
            this.channelExtra2 = null;
        }

        /**
         * A null account leaves every field as it was, so they stay null after a fresh
         * constructor.
         */
        public LoginOptions fillFrom(Account account) {
            if (account != null) {
                this.channelAccount = account.accountId;
                this.channelToken = account.getToken(false);
                this.channelExtra = account.loginName;
            }
            return this;
        }

        public LoginOptions setExtra(String value) {
            this.channelExtra2 = value;
            return this;
        }
    }

    /**
     * Starts a channel login with default options: no account data and both flags false. A fresh
     * AuthIntent is built with true as its last argument. The callback is null, so results of
     * in-place flows such as channel 2 are still processed by the AuthIntent but not forwarded.
     */
    public void loginByChannel(Activity activity, AuthIntent authIntent, int channelId, Integer requestCode) {
        final AuthIntent ignoreAuthIntent = new AuthIntent(authIntent.getParams(), authIntent.authCallback, null, true);
        startLogin(activity, ignoreAuthIntent, new LoginOptions(channelId, false, false), requestCode, null);
    }

    /**
     * Like loginByChannel, but the rebuilt AuthIntent carries options.channelAccount with false as
     * its last argument, and the caller's callback receives in-place results.
     */
    public void loginWithOptions(Activity activity, AuthIntent authIntent, LoginOptions options, Integer requestCode, ActivityResultCallback callback) {
        final AuthIntent ignoreAuthIntent = new AuthIntent(authIntent.getParams(), authIntent.authCallback, options.channelAccount, false);
        startLogin(activity, ignoreAuthIntent, options, requestCode, callback);
    }


    /**
     * Requests the default permissions plus any extras before login. The request is blocking when
     * there is no authHandler or the handler says it is blocking. After the permission recheck it
     * fetches fresh account state. On success it applies the anti-addiction settings and clears
     * share-login data, then always calls grantedCallback, which must be non-null. On failure it
     * either counts server-read errors toward a network-test prompt or reports the error to
     * authHandler.
     */
    public void loginWithPermissions(final Activity activity,
                                     final String gameId,
                                     final String userType,
                                     final MpayConfig config,
                                     final PermissionGrantedCallback grantedCallback,
                                     PermissionUtils.PermissionItem[] permissions,
                                     final Integer requestCode,
                                     final AuthCallbackHandler authHandler) {
        PermissionUtils.requestPermissions(activity,
                gameId,
                userType,
                config,
                mergePermissions(permissions),
                authHandler == null || authHandler.isBlocking(),
                new PermissionCallbackHolder.PermissionCallback() {

                    @Override
                    public void onRecheck() {
                        AccountStateManager.getInstance(activity).fetchData(activity, gameId, true, new AccountStateManager.ResultCallback2() {

                            @Override
                            public void onResult(AccountData data, LoginChannelsResponse channelsResponse) {
                                // A null data still reaches grantedCallback below; it only skips
                                // the anti-addiction and share-login updates.
                                if (data != null) {
                                    GlobalConfigStore globalConfigStore = new GlobalConfigStore(activity);
                                    CommonConfig commonConfig = globalConfigStore.getCommonConfig();
                                    AntiAddiction.getInstance().setAASMode(
                                            data.aasMode,
                                            data.aasParam,
                                            data.aasOption,
                                            commonConfig.aasText,
                                            commonConfig.aasExtraText,
                                            data.aasFlag);

                                    AntiAddiction.getInstance().setUnRealNameText(commonConfig.unRealNameText, commonConfig.unRealNameText);
                                    new ShareLoginStore(activity).removeLoginInfo(data.shareLoginId);
                                }

                                grantedCallback.onPermissionGranted();
                            }

                            @Override
                            public void onError(AccountStateTask.FailReason error, final String errMsg) {
                                if (AccountStateTask.FailReason.ReadServerError == error) {
                                    if (authHandler != null && authHandler.isBlocking()) {
                                        AccountCacheStore cacheStore = new AccountCacheStore(activity, gameId);
                                        final CommonConfig commonConfig = new GlobalConfigStore(activity).getCommonConfig();
                                        // Server-read errors are counted only for blocking
                                        // handlers. recordError gets the current time in
                                        // milliseconds and the configured errorCountPeriod.
                                        // Example: with netTestThreshold 3, an error that brings
                                        // errorCount to 3 or more triggers the network-test
                                        // prompt.
                                        ErrorCounter counter = cacheStore.getErrorCounterStore().load();
                                        final ErrorCounterStore counterStore = cacheStore.getErrorCounterStore();
                                        counter.recordError(new Date().getTime(), commonConfig.errorCountPeriod);
                                        if (counter.errorCount >= commonConfig.netTestThreshold) {
                                            // 提示进行网络检测
                                            counterStore.clear();
                                            new AlertDialogBuilder(activity).showDialog(
                                                    activity.getString(R.string.netease_mpay__network_err_goto_net_test),
                                                    activity.getString(R.string.netease_mpay__net_check_ok),
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The network test screen gets new Params for this
                                                            // game and the handler's own callback, so it can
                                                            // finish the original authentication.
                                                            ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.NetTestActivity,
                                                                    new AuthCallbackIntent(new Params(gameId, userType, config), authHandler.getCallback()),
                                                                    new ActivityLauncher.NavigationOptions(true), requestCode);
                                                        }
                                                    },
                                                    activity.getString(R.string.netease_mpay__cancel),
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (authHandler != null) {
                                                                // Declining the network test fails the
                                                                // authentication with an empty message.
                                                                authHandler.onFailed("");
                                                            }
                                                        }
                                                    },
                                                    false
                                            );
                                            // Return so that the user sees only the network-test
                                            // dialog and not the generic error alert as well.
                                            return;
                                        } else {
                                            // Below the threshold the updated counter is saved,
                                            // and the code falls through to the generic error
                                            // handling.
                                            counterStore.save(counter);
                                        }

                                    }
                                }

                                // A blocking handler sees an alert and fails only after the user
                                // confirms it. A non-blocking handler fails at once with no
                                // dialog, and with no handler nothing is reported.
                                if (authHandler != null && authHandler.isBlocking()) {
                                    new AlertDialogBuilder(activity).showAlert(errMsg, activity.getString(R.string.netease_mpay__confirm), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface paramDialogInterface,
                                                            int paramInt) {
                                            if (authHandler != null) {
                                                authHandler.onFailed(errMsg);
                                            }
                                        }
                                    });
                                } else {
                                    if (authHandler != null) {
                                        authHandler.onFailed(errMsg);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onCheckFailed(String errMsg) {
                        // A failed permission check fails the authentication directly, with no
                        // dialog.
                        if (authHandler != null) {
                            authHandler.onFailed(errMsg);
                        }
                    }
                });
    }

    /**
     * processAuthResult always runs, even when nobody is listening. The caller's callback gets the
     * processed result's code and intent, and only when both requestCode and callback are
     * non-null.
     */
    public final void deliverResult(final Activity activity, final AuthIntent authIntent, final ActivityResult result, final Integer requestCode, final ActivityResultCallback callback) {
        ActivityResult callbackResult = authIntent.processAuthResult(activity, result);
        if (requestCode != null && callback != null) {
            callback.onActivityResult(requestCode,
                    callbackResult.getResultCode(),
                    callbackResult.toIntent(),
                    callbackResult);
        }
    }

    /**
     * Null when the real-name SDK classes are absent. It is a single field, so the latest init
     * call decides it for every game.
     */
    public RealnameApi realnameApi;

    /**
     * Registers the activity with the tracker, detects the optional real-name SDK by loading one
     * of its classes by name, stores this game's config for getConfig, and starts a prefetch with
     * no callback.
     */
    public void init(Activity activity,
                     String gameId,
                     String userType,
                     MpayConfig config) {
        ActivityTracker.getInstance().register(activity);
        boolean sdkAvailable = false;
        try {
            // ClassNotFoundException is an Exception, so a missing SDK only logs and leaves
            // realnameApi null.
            Class.forName("com.netease.mpay.realname.activity.BaseActivity");
            sdkAvailable = true;
        } catch (Exception e) {
            Logger.info("real name sdk NOT installed");
        }

        realnameApi = sdkAvailable ? new RealnameBuilder(gameId, userType, "netease").getApi() : null;

        synchronized (configs) {
            configs.put(gameId, config);
        }
        new PrefetchTask(activity, gameId, 5, null).startPrefetch();
    }


    public RealnameApi getRealnameApi() {
        return realnameApi;
    }

    public static interface PermissionGrantedCallback {
        void onPermissionGranted();
    }

    /**
     * A null callback returns silently. A type that AccountValidator does not support reports code
     * 4. Only type 18 has a branch here: a disabled channel reports 8, a missing stored account or
     * empty battleNetAccountId reports 1, and otherwise BattleNetAuthPresenter gives the answer.
     */
    public void checkAuthValid(final Activity activity, Params params, final int userType, CheckAuthValidCallback callback) {
        if (callback == null) {
            return;
        }
        if (AccountValidator.canCheckAuthValid(userType)) {
            switch (userType) {
                case 18:
                    if (!ActivityUtil.isChannelEnabled(activity, userType)) {
                        callback.isAuthValid(8, false);
                        return;
                    }
                    AccountCacheStore store = new AccountCacheStore(activity, params.gameId);
                    // The stored account is looked up with params.userType as its key.
                    Account account = store.getAccountStore().getAccount(params.userType);
                    String bnetAuthStr = null;
                    if (account != null) {
                        bnetAuthStr = account.battleNetAccountId;
                    }
                    if (TextUtils.isEmpty(bnetAuthStr)) {
                        callback.isAuthValid(1, false);
                        return;
                    }
                    BattleNetAuthPresenter.checkAuthValid(bnetAuthStr, callback);
                    break;
            }
        } else {
            callback.isAuthValid(4, false);
        }
    }


    /**
     * A null callback returns silently, and an unsupported type fails with TYPE_NOT_SUPPORT. Type
     * 9 needs the app installed and the channel enabled, while type 18 needs only the channel
     * enabled. The screen receives the callback inside the CredentialsIntent and is launched
     * without a requestCode, so the result comes back only through that callback.
     */
    public void getCredentials(final Activity activity, Params params, int type, GetCredentialsCallback callback) {
        if (callback == null) {
            return;
        }

        if (!AccountValidator.canGetCredentials(type)) {
            callback.onFail(GetCredentialsErrCode.TYPE_NOT_SUPPORT);
            return;
        }

        switch (type) {
            case 9:
                if (!PackageUtils.isWeixinInstalled(activity)) {
                    callback.onFail(GetCredentialsErrCode.NOT_INSTALLED);
                    return;
                }
                if (!ActivityUtil.isChannelEnabled(activity, type)) {
                    callback.onFail(GetCredentialsErrCode.NOT_INITIALIZED);
                    return;
                }
                ActivityLauncher.launch(activity,
                        ActivityLauncher.ActivityTarget.WeixinGetCredentialsActivity,
                        new CredentialsIntent(params, callback), null, null);
                break;
            case 18:
                if (!ActivityUtil.isChannelEnabled(activity, type)) {
                    callback.onFail(GetCredentialsErrCode.NOT_INITIALIZED);
                    return;
                }

                ActivityLauncher.launch(activity,
                        ActivityLauncher.ActivityTarget.BattleNetGetCredentialsActivity,
                        new CredentialsIntent(params, callback), null, null);
                break;
        }

    }

    /**
     * A game that init never configured gets a new default MpayConfig. It is not stored, so each
     * call returns a separate object and changes made to it are not kept.
     */
    public MpayConfig getConfig(String gameId) {
        MpayConfig config = configs.get(gameId);
        return config == null ? new MpayConfig() : config;
    }

    /**
     * Does nothing when the native protocol is disabled or no UserProtocolCallback is registered;
     * otherwise it records the agreement for this game.
     */
    public void notifyAgreeProtocol(final Activity activity, String gameId) {
        if (!ActivityUtil.isNativeProtocolEnabled()) {
            return;
        }
        Logger.info("Enter notifyAgreeProtocol");
        final UserProtocolCallback callback = MpayConfig.getUserProtocolCallback();
        if (null == callback) {
            return;
        }

        callback.saveConfirmByUid(gameId);
    }

    /**
     * Opens the CBG login screen with a fixed "webLogin" user type. The ticket comes back through
     * userTicketCallback inside the UserTicketIntent, with no navigation options.
     */
    public void cbgLogin(final Activity activity,
                         String gameId,
                         MpayConfig config,
                         MpayRoute.CbgCallbackInfo callbackInfo,
                         UserTicketCallback userTicketCallback,
                         final Integer requestCode) {
        ActivityLauncher.launch(activity,
                ActivityLauncher.ActivityTarget.CBGLoginActivity,
                new UserTicketIntent(new Params(gameId, "webLogin", config), userTicketCallback, callbackInfo),
                null,
                requestCode);

    }


    /**
     * Called by handleLoginResult when the error code has no follow-up screen or the account is
     * missing.
     */
    public interface FallbackCallback {
        void onFallback();
    }

    /**
     * Receives the request code, the processed result code, its intent form and the processed
     * ActivityResult itself.
     */
    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result);
    }
}
