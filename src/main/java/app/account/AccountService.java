/*
 * Keeps the signed-in account's state: it offers typed reads and writes over a string key-value
 * store, reacts to push messages, and tells lifecycle listeners about login, logout and account
 * refresh. release() creates the stores and the HTTP helper, registers them as services, and
 * subscribes this object to cache database, network and push events. When the cache database
 * opens, onDatabaseOpened marks the account initialized if a user id is stored and then sends the
 * batch of requests in fetchUserSettings. The flags loggedIn and initialized, and the
 * pendingRefresh runnable, are shared with UserInfoListener and reset by logout().
 */
package app.account;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.android.cloud.push.data.DataTicket;
import com.netease.android.cloud.push.data.ResponseAuth;
import com.netease.android.cloud.push.data.ResponseCancellationByOtherEndpoint;
import com.netease.android.cloud.push.data.ResponseError;
import com.netease.android.cloud.push.data.ResponseMessage;
import com.netease.android.cloud.push.data.ResponsePaymentStatus;
import com.netease.android.cloud.push.data.ResponsePrivateChatSwitch;
import com.netease.android.cloud.push.data.ResponseUserConfigUpdate;
import com.netease.android.cloud.push.data.ResponseUserLevel;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.db.AbstractDataBase;
import com.netease.android.zennorio.db.AccountKey;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.dhxy1.cloudgame.R;
import com.netease.android.cloudgame.plugin.export.data.ResponseLiveSetting;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.account.service.http.AccountHttpService;
import app.account.service.http.AuthTokenFailCallback;
import app.account.service.http.AuthTokenFetcher;
import app.account.service.http.AuthTokenRequest;
import app.account.service.http.CaptchaSuccessCallback;
import app.account.service.http.ConfigSuccessCallback;
import app.account.service.http.CustomUrlRequest;
import app.account.service.http.LiveSettingFailCallback;
import app.account.service.http.LiveSettingRequest;
import app.account.service.http.LiveSettingSuccessCallback;
import app.account.service.http.AccountPostRequest;
import app.account.service.http.PushLoadFailCallback;
import app.account.service.http.PushNotifyRequest;
import app.account.service.http.PushNotifySuccessCallback;
import app.account.service.http.UserConfigFailCallback;
import app.account.service.http.UserInfoFailCallback;
import app.account.service.http.UserInfoRequest;
import app.account.service.http.UserInfoSuccessCallback;
import app.account.service.http.VerifyCodeFailCallback;
import app.cache.db.listener.CacheDbListener;
import app.cache.db.listener.CacheDbManager;
import app.config.CustomizeSettingsConfig;
import app.core.store.AccountStore;
import app.http.cache.NetworkHelper;
import app.http.cache.RuntimeEnv;
import app.http.cache.StateListener;
import app.login.session.LoginSessionStore;
import e.a.a.a.plugin.PluginBase;
import e.a.a.a.plugin.ServiceRegistry;
import app.push.client.PushNotifier;
import app.ui.contract.AccountLifecycle;
import app.ui.contract.FeatureModule;
import app.ui.contract.ModuleProvider;
import app.ui.contract.ObjectCallback;
import app.ui.contract.PlayerService;
import app.xlog.XLogFileUtil;
import util.text.StringBuilderUtils;
import common.util.ToastUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Implements the account contract together with the state, object and cache database listener
 * interfaces, so one instance both answers account calls and receives those events.
 */
public final class AccountService extends PluginBase implements app.ui.contract.AccountService, StateListener, ObjectCallback, CacheDbListener {
    public final String logTag = "PluginAccount";
    /**
     * These four fields stay null until release() creates them, which is why every reader below
     * checks for null first.
     */
    public AccountHttpService accountApi;
    public AccountKVService configStore;
    public AccountKVModule userInfoStore;
    public PushNotifyDatabaseListener userStore;
    public AccountLifecycle mainCallback;
    /**
     * Volatile so a write on one thread is seen on others; initialized is set by
     * initializeAccount, loggedIn is set by login, and logout clears both.
     */
    public volatile boolean initialized;
    public volatile boolean loggedIn;

    /**
     * Secondary lifecycle listeners; every access locks this list, and notifications loop over a
     * copy from copyCallbacks.
     */
    public final LinkedList<AccountLifecycle> callbacks = new LinkedList<>();

    @Override
    public void addCallback(AccountLifecycle callback, boolean main) {
        // The main callback is a single slot: a new one replaces the old, it is never put in the
        // list, and login and logout notify it separately.
        if (main) {
            this.mainCallback = callback;
        } else {
            synchronized (this.callbacks) {
                // A listener that is already present is not added again, so it hears each event
                // once.
                if (!this.callbacks.contains(callback)) {
                    this.callbacks.add(callback);
                }
            }
        }
    }

    @Override
    public void removeCallback(AccountLifecycle callback) {
        synchronized (this.callbacks) {
            this.callbacks.remove(callback);
        }
    }

    /**
     * Returns a snapshot taken under the lock, so listeners run without the lock held and may add
     * or remove listeners during a notification without disturbing the loop.
     */
    public final List<AccountLifecycle> copyCallbacks() {
        ArrayList<AccountLifecycle> list;
        synchronized (this.callbacks) {
            list = new ArrayList<>(this.callbacks);
        }
        return list;
    }

    /**
     * The four keys whose values fetchUserSettings requests from the user config endpoint.
     */
    public final Set<AccountKey> blackPhoneKeys = SetsKt.setOf(new AccountKey[]{AccountKey.room_chat_black_phone, AccountKey.room_private_chat_black_phone, AccountKey.room_black_phone, AccountKey.group_chat_black_phone});

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Dispatches a push object by its runtime type; null returns at once and an unmatched type
     * does nothing beyond the log line.
     */
    @Override
    public void onPushMessage(Object obj, String token) {
        StringBuilderUtils.logConcat("push msg ", token, this.logTag);
        if (obj == null) {
            return;
        }
        if (obj instanceof ResponseAuth) {
            XLogFileUtil.logInfo(this.logTag, "receive ResponseAuth");
            // An auth push refetches settings before any attached ticket is forwarded.
            fetchUserSettings();
            DataTicket dataTicket = ((ResponseAuth) obj).ticket;
            // ticket takes precedence: when it is present ticketTips is not looked at, so at most
            // one ticket reaches the notifier per message.
            if (dataTicket != null) {
                handleTicket(dataTicket);
                return;
            }
            DataTicket dataTicket2 = ((ResponseAuth) obj).ticketTips;
            if (dataTicket2 != null) {
                handleTicket(dataTicket2);
            }
        } else if (obj instanceof ResponseError) {
            XLogFileUtil.logInfo(this.logTag, "receive ResponseError");
            int code = ((ResponseError) obj).code;
            // Only these two codes act: 10002 refetches settings, 1006 logs out and shows the
            // invalid-token toast; any other code is only logged.
            if (code == 10002) {
                fetchUserSettings();
            } else if (code == 1006) {
                logout();
                ToastUtils.showToast(R.string.common_login_token_invalid);
            }
        } else {
            if (obj instanceof ResponseMessage) {
                XLogFileUtil.logInfo(this.logTag, "receive ResponseMessage, unread: " + ((ResponseMessage) obj).unreadCount);
                int unreadCount = ((ResponseMessage) obj).unreadCount;
                // A negative count is skipped, so the stored value keeps its last non-negative
                // count; zero is stored as "0".
                if (unreadCount >= 0) {
                    ServiceRegistry.getService("account", AccountKVService.class).putValue("PUSH_NOTIFY_UNREAD", String.valueOf(unreadCount), false);
                }
            } else if (obj instanceof ResponsePrivateChatSwitch) {
                XLogFileUtil.logInfo(this.logTag, "private chat switch is_on: " + ((ResponsePrivateChatSwitch) obj).isOn());
                ServiceRegistry.getService(app.ui.contract.AccountService.class).putBoolean(AccountKey.PRIVATE_CHAT_SWITCH_OPEN, ((ResponsePrivateChatSwitch) obj).isOn());
            } else if (obj instanceof ResponseUserConfigUpdate) {
                // Collects every AccountKey name so only changed keys that match a constant are
                // stored. For example, changes {MY_USER_LEVEL: 3, other: 1} store "3" under
                // MY_USER_LEVEL through the registered account service and drop other.
                AccountKey[] values = AccountKey.values();
                ArrayList<String> result = new ArrayList<>(values.length);
                for (AccountKey name : values) {
                    result.add(name.name());
                }
                changedKeys:
                for (String key : ((ResponseUserConfigUpdate) obj).getChangedConfig().keySet()) {
                    if (result.contains(key)) {
                        app.ui.contract.AccountService accountService2 = ServiceRegistry.getService(app.ui.contract.AccountService.class);
                        for (AccountKey it2 : values) {
                            if (Intrinsics.areEqual(it2.name(), key)) {
                                // String.valueOf turns a null config value into the text "null";
                                // the labelled continue moves to the next changed key once the
                                // match is written.
                                accountService2.putString(it2, String.valueOf(((ResponseUserConfigUpdate) obj).getChangedConfig().get(key)));
                                continue changedKeys;
                            }
                        }
                        // Reached only if no constant's name equals the key, which the contains
                        // check above has already ruled out.
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    }
                }
            } else if (obj instanceof ResponseUserLevel) {
                XLogFileUtil.logInfo(this.logTag, "new level " + ((ResponseUserLevel) obj).getUserLevel());
                // A level of zero or below is ignored.
                if (((ResponseUserLevel) obj).getUserLevel() > 0) {
                    ServiceRegistry.getService(app.ui.contract.AccountService.class).putInt(AccountKey.MY_USER_LEVEL, ((ResponseUserLevel) obj).getUserLevel());
                }
            } else if (obj instanceof ResponseCancellationByOtherEndpoint) {
                // Being ended by another endpoint is handled like error 1006: logout, then the
                // invalid-token toast.
                logout();
                ToastUtils.showToast(R.string.common_login_token_invalid);
            } else if ((obj instanceof ResponsePaymentStatus) && Intrinsics.areEqual("paid", ((ResponsePaymentStatus) obj).status)) {
                fetchUserInfo(null, null);
            }
        }
    }

    public final void handleTicket(DataTicket resp) {
        XLogFileUtil.logInfo(this.logTag, "handleQueueSuccess, " + resp.jsonString);
        // The notifier receives the application context, so the ticket does not depend on any
        // activity.
        PushNotifier.notifyTicket(CGApp.getApplication(), resp);
    }

    @Override
    public void onDestroy() {
        // When a login has been recorded, the push service from the registry is started again.
        if (this.loggedIn) {
            XLogFileUtil.logInfo(this.logTag, "onNetworkChanged, need check login status");
            ServiceRegistry.getService("push", PlayerService.class).start();
        }
    }

    /**
     * Creates the stores and HTTP helper before registering them, because the registry and the
     * cache manager receive these same instances. The key-value module is registered under two
     * types, so both lookups yield one object.
     */
    @Override
    public void release() {
        this.configStore = new AccountKVService();
        this.userStore = new PushNotifyDatabaseListener();
        this.accountApi = new AccountHttpService();
        this.userInfoStore = new AccountKVModule();
        registerService(AccountHttpService.class, this.accountApi);
        registerService(AccountKVService.class, this.configStore);
        registerService(PushNotifyDatabaseListener.class, this.userStore);
        registerService(FeatureModule.class, new AccountStubModule());
        registerService(ModuleProvider.class, this.userInfoStore);
        registerService(AccountKVModule.class, this.userInfoStore);
        CacheDbManager.INSTANCE.addListener(this.configStore);
        CacheDbManager.INSTANCE.addListener(this.userStore);
        // Subscribing this object to the cache manager is how it receives onDatabaseOpened.
        CacheDbManager.INSTANCE.addListener(this);
        NetworkHelper.INSTANCE.addListener(this);
        ServiceRegistry.getService("push", PlayerService.class).addListener(this);
    }

    /**
     * Runs once per session: while initialized is false it sets the flag from whether a user id is
     * stored and, if set, tells the listed callbacks (not the main one) to refresh. With no stored
     * id the flag stays false, so a later call, such as the one from UserInfoCallback, tries
     * again.
     */
    public final void initializeAccount() {
        if (!this.initialized) {
            this.initialized = isLoggedIn();
            XLogFileUtil.logInfo(this.logTag, "account initialized, " + this.initialized);
            if (this.initialized) {
                for (AccountLifecycle cb : copyCallbacks()) {
                    cb.onAccountRefresh();
                }
            }
        }
    }

    /**
     * Hands several requests to SimpleHttp, each with its own callbacks: live setting, user info,
     * the user config for blackPhoneKeys, and one push message; then syncs three customized
     * setting groups. Their results can arrive in any order.
     */
    public final void fetchUserSettings() {
        AccountHttpService accountApi2 = ServiceRegistry.getService("account", AccountHttpService.class);
        SimpleHttp.ResultCallback2 liveSettingCallback = new SimpleHttp.ResultCallback2() {
            @Override
            public void onResult(Object o) {
                ResponseLiveSetting setting = (ResponseLiveSetting) o;
                XLogFileUtil.logInfo(AccountService.this.logTag, "get live setting success," + setting.getYunxinAppKey());
                // An empty or missing app key leaves the stored value unchanged; configStore is
                // null before release() has run.
                if (!TextUtils.isEmpty(setting.getYunxinAppKey())) {
                    AccountKVService accountKVService = AccountService.this.configStore;
                    if (accountKVService != null) {
                        accountKVService.putValue("YUNXIN_APP_KEY", setting.getYunxinAppKey(), false);
                    }
                }
            }
        };
        SimpleHttp.Request request = new LiveSettingRequest(RuntimeEnv.format("/api/v2/live-room/@current/setting"));
        request.resultCallback = new LiveSettingSuccessCallback<>(liveSettingCallback);
        request.failureCallback = new LiveSettingFailCallback(accountApi2);
        SimpleHttp.instance.execute(request);
        fetchUserInfo(null, null);
        // A copy of the key set, used both to build the query and by AccountConfigSaver.
        HashSet<AccountKey> hashSet = new HashSet<>(blackPhoneKeys);
        XLogFileUtil.logInfo(this.logTag, "get user config: " + CollectionsKt.toList(hashSet));
        AccountHttpService accountHttpService = this.accountApi;
        if (accountHttpService != null) {
            AccountConfigSaver configCallback = new AccountConfigSaver(this, hashSet);
            Uri.Builder builder = Uri.parse(RuntimeEnv.format("/api/v2/user_single_config")).buildUpon();
            // With no keys, no config request is sent.
            if (!hashSet.isEmpty()) {
                // every requested key is sent as a query flag
                for (AccountKey key : hashSet) {
                    builder.appendQueryParameter(key.name(), String.valueOf(true));
                }
                SimpleHttp.Request configRequest = new CustomUrlRequest(builder, builder.toString());
                // Results go to AccountConfigSaver, which holds this service and the requested key
                // set.
                configRequest.successListener = new ConfigSuccessCallback(accountHttpService, configCallback);
                configRequest.failureCallback = new UserConfigFailCallback(accountHttpService);
                SimpleHttp.instance.execute(configRequest);
            }
        }
        AccountHttpService accountApi3 = ServiceRegistry.getService("account", AccountHttpService.class);
        // Requests a single push message with both id bounds left empty.
        SimpleHttp.Request pushRequest = new PushNotifyRequest(RuntimeEnv.format("/api/v2/push_msgs?count=%d&before_id=%s&after_id=%s", 1, "", ""));
        pushRequest.resultCallback = new PushNotifySuccessCallback<>(accountApi3, null);
        pushRequest.failureCallback = PushLoadFailCallback.instance;
        SimpleHttp.instance.execute(pushRequest);
        // Fetches one red-packet setting and syncs the realname and hardware groups through the
        // shared settings config.
        CustomizeSettingsConfig.INSTANCE.fetchGroupKey("red_packet", "expire_seconds", null);
        CustomizeSettingsConfig.INSTANCE.syncGroupKeys("realname");
        CustomizeSettingsConfig.INSTANCE.syncGroupKeys("hardware");
    }

    @Override
    public boolean isDebug() {
        // Reads DEBUG through the account service looked up in the registry, defaulting to false
        // when unset.
        return ServiceRegistry.getService(app.ui.contract.AccountService.class).getBoolean(AccountKey.DEBUG, false);
    }

    @Override
    public boolean getBoolean(AccountKey key, boolean defaultValue) {
        String str = null;
        AccountKVService accountKVService = this.configStore;
        if (accountKVService != null) {
            str = accountKVService.getValue(key.name());
        }
        if (str != null) {
            try {
                return Boolean.parseBoolean(str);
            } catch (Exception e) {
                XLogFileUtil.logErrorStack(this.logTag, e);
            }
        }
        return defaultValue;
    }

    @Override
    public int getInt(AccountKey key, int defaultValue) {
        String str = null;
        AccountKVService accountKVService = this.configStore;
        if (accountKVService != null) {
            str = accountKVService.getValue(key.name());
        }
        if (str != null) {
            try {
                return Integer.parseInt(str);
            } catch (Exception e) {
                XLogFileUtil.logErrorStack(this.logTag, e);
            }
        }
        return defaultValue;
    }

    @Override
    public String getString(AccountKey key) {
        String str = null;
        AccountKVService kVService = this.configStore;
        if (kVService != null) {
            str = kVService.getValue(key.name());
        }
        return str;
    }

    @Override
    public void putBoolean(AccountKey key, boolean value) {
        // Stored as text so getBoolean can read it back: true becomes "true".
        putString(key, String.valueOf(value));
    }

    @Override
    public void putInt(AccountKey key, int value) {
        // Stored as decimal text so getInt can read it back: 5 becomes "5".
        putString(key, String.valueOf(value));
    }

    @Override
    public void putString(AccountKey key, String value) {
        AccountKVService kVService = this.configStore;
        if (kVService != null) {
            kVService.putValue(key.name(), value, false);
        }
    }

    @Override
    public void getVerifyCode(String phone, String extra, SimpleHttp.ResultCallback2<String> callback) {
        AccountHttpService accountHttpService = this.accountApi;
        if (accountHttpService != null) {
            XLogFileUtil.logInfo(accountHttpService.tag, "getVerifyCode " + phone);
            if (phone.length() > 0) {
                SimpleHttp.Request request = new AccountPostRequest(RuntimeEnv.format("/api/v2/micro_user_account/bind_captcha"));
                request.params.put("phone", phone);
                request.successListener = new CaptchaSuccessCallback(accountHttpService, callback);
                request.failureCallback = new VerifyCodeFailCallback(accountHttpService);
                SimpleHttp.instance.execute(request);
            }
        }
    }

    @Override
    public void getAuthToken(AccountStore.ValueCallback<String> callback) {
        AccountHttpService accountApi2 = ServiceRegistry.getService("account", AccountHttpService.class);
        TokenSuccessListener successListener = new TokenSuccessListener<>(callback);
        TokenErrorListener errorListener = new TokenErrorListener(callback);
        SimpleHttp.Request request = new AuthTokenRequest(RuntimeEnv.format("/api/v2/auth-token"));
        request.successListener = new AuthTokenFetcher(accountApi2, successListener, errorListener);
        request.failureCallback = new AuthTokenFailCallback(errorListener);
        SimpleHttp.instance.execute(request);
    }

    @Override
    public void fetchUserInfo(SimpleHttp.ResultCallback2<UserInfoResponse> callback, SimpleHttp.FailureCallback failureCallback) {
        AccountHttpService accountApi2 = ServiceRegistry.getService("account", AccountHttpService.class);
        UserInfoListener listener = new UserInfoListener<>(this, failureCallback, callback);
        SimpleHttp.Request request = new UserInfoRequest(RuntimeEnv.format("/api/v2/users/@me"));
        request.resultCallback = new UserInfoSuccessCallback<>(listener);
        request.failureCallback = new UserInfoFailCallback(accountApi2, failureCallback);
        SimpleHttp.instance.execute(request);
    }

    @Override
    public String getUserId() {
        String str = null;
        AccountKVService kVService = this.configStore;
        if (kVService != null) {
            str = kVService.getValue("UID");
        }
        return str;
    }

    @Override
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId());
    }

    @Override
    public void onDatabaseOpened(AbstractDataBase db) {
        XLogFileUtil.logInfo(this.logTag, "onDataBaseOpen cache");
        if (Intrinsics.areEqual("cache", "cache")) {
            // Initializes first, so listeners get the refresh as soon as a stored UID exists, then
            // requests fresh settings.
            initializeAccount();
            fetchUserSettings();
        }
    }

    @Override
    public void onDatabaseClosed(AbstractDataBase db) {
    }

    @Override
    public void onTablesChanged(AbstractDataBase db, Set<String> tables) {
    }

    /**
     * Created lazily by UserInfoListener and posted on the main handler; one instance is reused,
     * and both a reschedule and logout remove its pending post first.
     */
    public Runnable pendingRefresh;

    /**
     * Needs a non-empty uid from the session store. The main callback hears every such call, but
     * the listed callbacks hear only the first one after startup or logout, guarded by loggedIn.
     */
    @Override
    public void login() {
        String userId = LoginSessionStore.getInstance().getUid();
        XLogFileUtil.logInfo(this.logTag, "doLogin " + userId);
        if (!TextUtils.isEmpty(userId)) {
            LoginSessionStore.getInstance().initXLog();
            AccountLifecycle accountLifecycle = this.mainCallback;
            if (accountLifecycle != null) {
                accountLifecycle.onAccountLogin(userId);
            }
            if (!this.loggedIn) {
                XLogFileUtil.logInfo(this.logTag, "account login");
                this.loggedIn = true;
                for (AccountLifecycle cb : copyCallbacks()) {
                    cb.onAccountLogin(userId);
                }
            }
        }
    }

    /**
     * Order: the main callback, then the cached user info is cleared, then the listed callbacks,
     * then both flags are reset so the next login notifies again and initializeAccount can rerun.
     * Last, the pending refresh post is removed so it cannot fire after logout.
     */
    @Override
    public void logout() {
        XLogFileUtil.logInfo(this.logTag, "doLogout");
        AccountLifecycle accountLifecycle = this.mainCallback;
        if (accountLifecycle != null) {
            accountLifecycle.onAccountLogout();
        }
        XLogFileUtil.logInfo(this.logTag, "account logout");
        AccountKVModule accountKVModule = this.userInfoStore;
        if (accountKVModule != null) {
            accountKVModule.database.userInfo.setValue(null);
        }
        for (AccountLifecycle cb : copyCallbacks()) {
            cb.onAccountLogout();
        }
        this.loggedIn = false;
        this.initialized = false;
        LoginSessionStore.getInstance().initXLog();
        Runnable runnable = this.pendingRefresh;
        if (runnable != null) {
            CGApp.getMainHandler().removeCallbacks(runnable);
        }
    }

    /** After a login the user info (the play times among it) is fetched again. */
    @Override
    public void refreshGame() {
        fetchUserInfo(null, null);
    }
}
