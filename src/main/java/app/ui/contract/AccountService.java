/*
 * Account plugin contract: per-account settings keyed by AccountKey, user data fetched through
 * callbacks, and registration of AccountLifecycle listeners. Login state changes come in through
 * login and logout, which the service then reports to those listeners.
 */
package app.ui.contract;

import com.netease.android.zennorio.db.AccountKey;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.core.store.AccountStore;

/**
 * The account plugin: the logged-in user, the per-account settings and the listeners of
 * login and logout.
 */
public interface AccountService {
    /** A main callback replaces the previous main one and is told before the others. */
    void addCallback(AccountLifecycle callback, boolean main);

    /**
     * Undoes addCallback, main or not.
     */
    void removeCallback(AccountLifecycle callback);

    boolean isDebug();

    boolean getBoolean(AccountKey key, boolean defaultValue);

    int getInt(AccountKey key, int defaultValue);

    String getString(AccountKey key);

    void putBoolean(AccountKey key, boolean value);

    void putInt(AccountKey key, int value);

    void putString(AccountKey key, String value);

    void getVerifyCode(String phone, String extra, SimpleHttp.ResultCallback2<String> callback);

    /**
     * The token arrives through the callback, not as a return value.
     */
    void getAuthToken(AccountStore.ValueCallback<String> callback);

    void fetchUserInfo(SimpleHttp.ResultCallback2<UserInfoResponse> callback, SimpleHttp.FailureCallback failureCallback);

    String getUserId();

    boolean isLoggedIn();

    /**
     * BaseLoginPlugin.onLogin calls this after the session is stored, so the service can read it
     * here.
     */
    void login();

    void logout();

    /** Fetches the account's data again after a login, so the game screens show it. */
    void refreshGame();
}
