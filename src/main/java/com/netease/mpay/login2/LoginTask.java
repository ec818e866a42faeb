/*
 * Template for the login flows: subclasses supply buildRequest and handleResponse, and this class
 * runs the shared steps. runInBackground builds a RequestContext, sends the request and fills gaps
 * in the response from the cached account. It then hands the response to handleResponse, which in
 * the shown subclasses calls saveLoginResult to merge it into the account store. handleResult
 * routes a successful answer through a real-name check or a bind confirmation dialog before
 * notifyResult reports it to the LoginCallback, and it may prefetch bind accounts in the
 * background. requestContext is shared state written by runInBackground and read by the callbacks,
 * so the background step must run first.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.ApiManager;
import com.netease.mpay.R;
import com.netease.mpay.bridge.MPayBridge;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountListRecord;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.data.account.PrivacySettings;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.data.storage.picture.ImageData;
import com.netease.mpay.data.storage.picture.SecureStorage;
import com.netease.mpay.sharelogin.cache.ShareLoginHelper;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login.base.BaseTask.TaskParams;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.listener.AccountChangedTask;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.widget.UserSnapshot;

import java.util.ArrayList;

/**
 * 处理登录流程。
 */
public abstract class LoginTask extends BaseTask<UserInfoResponse2> {
    /**
     * Set only by initWidget; when it is still null, saveLoginResult stores the message without a
     * name image.
     */
    public UserSnapshot widget;
    public LoginOptions options;
    public LoginCallback callback;
    public RequestContext requestContext;

    public LoginTask(Activity activityContext, String gameId, String userId, LoginOptions options, boolean autoDispatch, LoginCallback callback) {
        super(activityContext, gameId, userId, null);
        // A null options behaves as no scope and no guest binding.
        this.options = options == null ? new LoginOptions() : options;
        this.callback = callback;
        // The progress indicator is shown here in the constructor, and only when autoDispatch is
        // true.
        if (autoDispatch) {
            super.showProgress();
        }

        AccountCacheStore cacheStore = new AccountCacheStore(activityContext, gameId);

        // 第一次登陆时准备一些初始化过程

        PrivacySettings privacySettings = cacheStore.getConfigStore().getPrivacySettings();
        // The initialized flag is saved before the image work, so this block runs once per game
        // cache even if a later step throws.
        if (!privacySettings.initialized) {

            privacySettings.initialized = true;

            MPayBridge.markNotNewUser(activityContext);

            cacheStore.getConfigStore().savePrivacySettings(privacySettings);

            // When platform 2 is enabled and scoped storage applies, the name of the first stored
            // loginType 2 account is drawn and saved as an image; an empty list or an empty name
            // saves nothing.
            if (LoginChannelsResponse.load(activityContext, gameId).getPlatformInfo(2).enabled && SecureStorage.isScopedStorage()) {
                ArrayList<Account> wxAccounts = cacheStore.getAccountStore().getByType(2);
                Account firstAccount = null;
                if (wxAccounts != null && wxAccounts.size() > 0) {
                    firstAccount = wxAccounts.get(0);
                }

                if (firstAccount != null && !TextUtils.isEmpty(firstAccount.loginName)) {
                    ImageData id = new ImageData(UserSnapshot.getInstance(activityContext).drawName(firstAccount.loginName), firstAccount.loginName);
                    cacheStore.images().saveImage(id);
                }
            }
        }
    }


    @Override
    public final void handleResult(final TaskParams<UserInfoResponse2> params, TaskCallback callback) {
        final LoginCallback finalCallback = this.callback;
        // There are three routes: a vip answer waits for RealnameVerifier, an answer with bind
        // info waits for the confirm dialog, and anything else, failures included, is reported at
        // once.
        if (params.success && params.data != null && ((UserInfoResponse2) params.data).vip) {
            new RealnameVerifier(activity, gameId, userId,
                    (UserInfoResponse2) params.data, new RealnameVerifier.RealnameListener() {
                @Override
                public void onRealnameSet() {
                    ((UserInfoResponse2) params.data).needRetry = true;
                    notifyResult(params, finalCallback);
                }

                @Override
                public void onRealnameCancelled() {
                    // Cancelling turns the result into a failure with code -1 and an empty
                    // message.
                    notifyResult(new TaskParams<UserInfoResponse2>().fail(-1, "", null), finalCallback);
                }
            }).checkRealname();
        } else if (params.success && params.data != null && ((UserInfoResponse2) params.data).hasBindInfo()) {
            new RealNameConfirmDialog(activity, gameId, userId, (UserInfoResponse2) params.data, new RealNameConfirmDialog.RealNameResultListener() {
                @Override
                public void onResult(UserInfoResponse2 data) {
                    TaskParams<UserInfoResponse2> newParams = null;
                    // A null from the dialog reports the original params instead of failing.
                    if (data != null) {
                        newParams = new TaskParams<UserInfoResponse2>().succeed(data);
                    } else {
                        newParams = params;
                    }
                    notifyResult(newParams, finalCallback);
                }
            }).showConfirmDialog();
        } else {
            notifyResult(params, finalCallback);
        }

        // Prefetching runs after notifyResult has been called, so it never delays the callback; it
        // reads requestContext, which runInBackground set.
        if (params.success && params.data != null && new AccountCacheStore(activity, gameId).getConfigStore().getAccountData().prefetchBindAccounts) {
            new RunnableTask(new Runnable() {
                @Override
                public void run() {

                    // The value of each bind entry is fetched one after another on the pool; a
                    // null or empty list fetches nothing.
                    ArrayList<AccountListRecord.AccountEntry> accountEntries = params.data.bindAccounts;
                    if (accountEntries != null && accountEntries.size() > 0) {
                        for (AccountListRecord.AccountEntry accountEntry : params.data.bindAccounts) {
                            requestContext.dataCache.bindAccountStore().fetch(accountEntry.value);
                        }
                    }
                }
            }).executeOnPool();
        }
    }

    @Override
    public UserInfoResponse2 runInBackground(TaskContext taskContext) {
        // This is built outside the try, so an error from RequestContext, such as a failed guest
        // check, propagates directly and never reaches handleError.
        requestContext = new RequestContext(taskContext);
        requestContext.dataCache.getAccountStore().getAccountList();
        UserInfoResponse2 response;
        try {
            RequestFields request = buildRequest(requestContext);
            request.setScope(options.scope);
            // Guest binding adds the guest id and session to the request; RequestContext has
            // already rejected a missing or incomplete guest account.
            if (options.bindGuest && null != requestContext.account && !TextUtils.isEmpty(requestContext.account.accountId)
                    && !TextUtils.isEmpty(requestContext.account.session)) {
                request.setBindUser(new RequestFields.BindUser(requestContext.account.accountId, requestContext.account.session));
            }
            response = requestContext.server.execute(request);

            // When the server reports a different scope, AccountChangedTask is asked about the new
            // loginMode; a false answer raises an error instead of keeping the response.
            if (response.isScopeChanged(options.scope)) {
                Boolean changed = (Boolean) new AccountChangedTask(activity, gameId, userId).request(response.loginMode);

                if (!changed) {
                    throw new ServerException.ErrorBuilder();
                }
            }
        } catch (ServerException e) {
            // The default handleError rethrows, so unless a subclass overrides it, a server error
            // ends the task here.
            response = handleError(requestContext, e);
        }
        // For these three login modes, an empty token or uid is taken from the cached account for
        // userId. This happens only when that account's id equals the response mobile or previous
        // mobile. Example: cached id "A", response mobile "A" and an empty token give the cached
        // token.
        if (response.loginMode == 18
                || response.loginMode == 1
                || response.loginMode == 7) {
            Account account = requestContext.dataCache.getAccountStore().findAccount(userId);
            if (null != account) {
                if (TextUtils.equals(account.accountId, response.mobile) || TextUtils.equals(account.accountId, response.prevMobile)) {
                    if (TextUtils.isEmpty(response.token)) {
                        response.token = account.token;
                    }
                    if (TextUtils.isEmpty(response.uid)) {
                        response.uid = account.uid;
                    }
                }
            }
        }
        // 绑定数未知时使用本地同一账号缓存的绑定数
        if (-1 == response.bindCount) {
            // The same id match applies here; bindCount always takes the cached value, while
            // bindTip is filled only when it is empty.
            Account account = requestContext.dataCache.getAccountStore().findAccount(userId);
            if (null != account) {
                if (TextUtils.equals(account.accountId, response.mobile) || TextUtils.equals(account.accountId, response.prevMobile)) {
                    response.bindCount = account.bindCount;
                    if (TextUtils.isEmpty(response.bindTip)) {
                        response.bindTip = account.bindTip;
                    }
                }
            }
        }
        // Called after the gap filling, so subclasses save the completed response.
        handleResponse(requestContext, response);

        return response;
    }

    /**
     * Merges a login response into the account store. With account null, a fresh Account is built
     * from the response and keeps the stored positive lastLoginTime and loginCount; otherwise the
     * given account is updated field by field. It then folds in a previous-mobile account, updates
     * login stats and saves the account and the global list. Finally it stores the message, bind
     * list and image data that the response carries.
     */
    public static void saveLoginResult(Activity activityContext, String gameId, AccountCacheStore dataCache,
                                       String userIdKey, UserInfoResponse2 userInfoResponse, Account account,
                                       LoginExtraBase.LoginParams from, UserSnapshot widget,
                                       boolean fromLoginInput) {

        // Reporting runs for the platform of the response loginMode before anything is stored.
        LoginChannelsResponse.load(activityContext, gameId).getPlatformInfo(userInfoResponse.loginMode).reportInBackground(activityContext, gameId);

        if (null == account) {
            account = new Account(userInfoResponse, true, true);
            Account origin = dataCache.getAccountStore().find(account.accountId);

            if (origin != null) {
                if (origin.lastLoginTime > 0) {
                    account.lastLoginTime = origin.lastLoginTime;
                }
                if (origin.loginCount > 0) {
                    account.loginCount = origin.loginCount;
                }
            }
        } else {
            // With allowNull false, the old value stays when the response field is empty; with
            // true, the response value wins even when empty, so sessionId, deviceName and bindTip
            // can be cleared by the server.
            account.loginName = chooseValue(account.loginName, userInfoResponse.loginName, false);
            account.session = chooseValue(account.session, userInfoResponse.smsCode, false);
            account.prevMobile = chooseValue(account.prevMobile, userInfoResponse.prevMobile, false);
            account.mobile = chooseValue(account.mobile, userInfoResponse.mobile, false);
            account.sessionId = chooseValue(account.sessionId, userInfoResponse.sessionId, true);
            account.deviceName = chooseValue(account.deviceName, userInfoResponse.deviceName, true);
            account.needRetry = userInfoResponse.needRetry;
            account.status = userInfoResponse.status;
            account.needVerify = userInfoResponse.needVerify;
            account.errorCount = userInfoResponse.errorCount;
            // A retryTime of -1 means the server sent none, so the stored value is kept.
            account.retryTime = userInfoResponse.retryTime == -1 ? account.retryTime : userInfoResponse.retryTime;
            account.setAccountHint(chooseValue(account.getAccountHint(true), userInfoResponse.accountHint, false));
            account.uid = chooseValue(account.uid, userInfoResponse.uid, false);
            account.bindTip = chooseValue(account.bindTip, userInfoResponse.bindTip, true);
            account.token = chooseValue(account.token, userInfoResponse.token, false);
            // A bindCount of -1 means unknown here too, as in runInBackground, and leaves the
            // stored count.
            if (-1 != userInfoResponse.bindCount) {
                account.bindCount = userInfoResponse.bindCount;
            }
            account.synced = true;
            account.loggedIn = true;
        }

        // When the number changed, the old-number account is removed, all images are cleared, and
        // its positive login time and count move onto the new account. This runs after the merge,
        // so these values override those copied from the origin lookup.
        if (!TextUtils.isEmpty(userInfoResponse.prevMobile) && !TextUtils.equals(userInfoResponse.mobile, userInfoResponse.prevMobile)) {
            Account prevMobileAccount = dataCache.getAccountStore().find(userInfoResponse.prevMobile);
            if (prevMobileAccount != null && TextUtils.equals(prevMobileAccount.accountId, userInfoResponse.prevMobile)) {
                dataCache.getAccountStore().remove(prevMobileAccount.accountId, prevMobileAccount.session);
                dataCache.images().clear();
                if (prevMobileAccount.lastLoginTime > 0) {
                    account.lastLoginTime = prevMobileAccount.lastLoginTime;
                }
                if (prevMobileAccount.loginCount > 0) {
                    account.loginCount = prevMobileAccount.loginCount;
                }
            }
        }

        account.setLoginParams(from);

        // Only the "login" key with user input counts as a new login. Example: loginCount 3
        // becomes 4 and lastLoginTime becomes the current time, overriding any value carried over
        // above.
        if (userIdKey.equals("login") && fromLoginInput) {
            //更新登录时间与登录次数
            account.lastLoginTime = System.currentTimeMillis();
            account.loginCount = account.loginCount + 1;
        }

        // Share-login info is saved only for login modes 1 and 7.
        if (userInfoResponse.loginMode == 1 || userInfoResponse.loginMode == 7) {
            ShareLoginHelper.saveLoginInfo(activityContext, gameId, userInfoResponse);
        }

        // The account is saved under userIdKey first, then passed to saveGlobal together with the
        // common config accountLimit.
        dataCache.getAccountStore().saveAccount(account, userIdKey, fromLoginInput);

        dataCache.getAccountStore().saveGlobal(account, new GlobalConfigStore(activityContext).getCommonConfig().accountLimit);

        // A message the answer names is kept to be reminded of once after this login (AuthIntent).
        if (!TextUtils.isEmpty(userInfoResponse.securityMessage)) {
            com.netease.mpay.data.account.MessageData message = new com.netease.mpay.data.account.MessageData();
            message.content = userInfoResponse.securityMessage;
            dataCache.messageStore().put(account.uid, message);
        }

        // The bind list is stored with the response mobile as its token.
        if (null != userInfoResponse.bindAccounts && userInfoResponse.bindAccounts.size() > 0) {
            AccountListRecord bindAccountListRecord = new AccountListRecord();
            bindAccountListRecord.token = userInfoResponse.mobile;
            bindAccountListRecord.entries = userInfoResponse.bindAccounts;
            dataCache.bindRecords().save(bindAccountListRecord);
        }

        if (!TextUtils.isEmpty(userInfoResponse.nickName) && !TextUtils.equals(userInfoResponse.nickName, userInfoResponse.mobile) && !TextUtils.isEmpty(userInfoResponse.avatarUrl)) {
            Account origin = dataCache.getAccountStore().find(userInfoResponse.nickName);
            if (origin != null && !TextUtils.isEmpty(origin.session)) {
                origin.session = userInfoResponse.avatarUrl;
                dataCache.getAccountStore().saveAccount(origin, userIdKey, false);
            }
        }

        // The message gets a drawn image of the login name only when initWidget was called;
        // otherwise the image is null.
        if (!TextUtils.isEmpty(userInfoResponse.errorMessage)) {
            dataCache.images().saveMessage(userInfoResponse.errorMessage,
                    widget != null ? new ImageData(widget.drawName(userInfoResponse.loginName), userInfoResponse.loginName) : null,
                    false);
        }

        if (!userInfoResponse.hasBound) {
            ApiManager.getInstance().notifyAgreeProtocol(activityContext, userInfoResponse.mobile);
        }
    }

    public void initWidget() {
        this.widget = UserSnapshot.getInstance(activity);
    }

    /**
     * Returns newVal when allowNull is true or newVal is non-empty, else origin. Example: ("a",
     * "", false) gives "a", ("a", "", true) gives "", and ("a", null, true) gives null.
     */
    public static String chooseValue(String origin, String newVal, boolean allowNull) {
        return allowNull || !TextUtils.isEmpty(newVal) ? newVal : origin;
    }

    // 构建服务器连通请求
    public abstract RequestFields buildRequest(RequestContext context) throws ServerException;

    // 服务器返回错误处理，默认原样抛出
    public UserInfoResponse2 handleError(RequestContext context, ServerException e) {
        // Rethrows the checked exception without declaring it, so runInBackground fails with the
        // original ServerException.
        throw sneakyThrow(e);
    }

    // 服务器成功返回
    public abstract void handleResponse(RequestContext context, UserInfoResponse2 resultResponse);

    /**
     * Wraps the login callback in a TaskCallback so BaseTask decides between success and error;
     * with a null callback the result is dropped.
     */
    public void notifyResult(TaskParams<UserInfoResponse2> params, final LoginCallback callback) {
        super.handleResult(params, new TaskCallback<UserInfoResponse2>() {
            @Override
            public void onSuccess(UserInfoResponse2 response) {
                if (null != callback) {
                    // requestContext is set in runInBackground, so onSuccess expects the task to
                    // have run first.
                    callback.onSuccess(requestContext.userInfo.uuid, response);
                }
            }

            @Override
            public void onError(ErrorCode code, String message) {
                if (null != callback) {
                    callback.onError(code, message);
                }
            }
        });
    }

    // 不声明受检异常地抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged,
        // although callers declare no checked exception; the return type only lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Per-run bundle of task context, cache, server executor, user account and optional guest
     * account; runInBackground passes it to buildRequest and handleResponse.
     */
    public class RequestContext {
        public UserAccount userInfo;
        public AccountCacheStore dataCache;
        public ServerRequestExecutor<UserInfoResponse2> server;
        public Account account;
        public TaskContext task;

        public RequestContext(TaskContext context) {
            try {
                task = context;
                dataCache = context.cacheStore;
                server = new ServerRequestExecutor<UserInfoResponse2>(activity, gameId, userId);
                userInfo = context.getUserAccount();

                // Guest binding needs a stored account for userId with loginType 2, an id and a
                // session; anything else fails with the not-guest error.
                if (options.bindGuest) {
                    account = dataCache.getAccountStore().getAccount(userId);

                    if (null == account || 2 != account.loginType || TextUtils.isEmpty(account.accountId) || TextUtils.isEmpty(account.session)) {
                        throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__login_err_not_guest_to_bind));
                    }
                } else {
                    account = null;
                }
                // The task context always receives the guest account, or null when not binding.
                context.setBindAccount(options.bindGuest ? account : null);
            } catch (Throwable e) {
                // Any failure, including the FixedCodeException above, is rethrown unchanged, so
                // runInBackground fails with it.
                throw sneakyThrow(e);
            }
        }
    }

    public interface LoginCallback {
        void onSuccess(String uuid, UserInfoResponse2 response);

        void onError(TaskCallback.ErrorCode code, String message);
    }

    public static class LoginOptions {
        public String scope;
        public boolean bindGuest;

        public LoginOptions() {
            scope = null;
            bindGuest = false;
        }

        public LoginOptions(String scope, boolean bindGuest) {
            this.scope = scope;
            this.bindGuest = bindGuest;
        }
    }
}
