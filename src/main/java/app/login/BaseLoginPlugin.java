/*
 * Shared half of the login service, built on what a subclass supplies as the LoginProvider.
 * createHooks forwards to setup and getAuthListener forwards to createLoginUi. showLogin wraps
 * login so it can track whether a sign-in is under way. Login state lives in LoginSessionStore:
 * isLogin reads it, and clearLoginInfo overwrites it. onLogin passes the news on to the
 * AccountService found in the ServiceRegistry.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;

import com.netease.android.cloudgame.plugin.export.interfaces.BizType;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;
import com.netease.android.zennorio.application.CGApp;

import app.login.core.api.LoginProvider;
import app.login.session.LoginSessionStore;
import app.ui.contract.AccountService;
import app.ui.contract.ActivityHooks;
import app.ui.contract.AuthListener;
import app.ui.contract.BooleanCallback;
import app.ui.contract.LoginService;
import e.a.a.a.plugin.PluginBase;
import e.a.a.a.plugin.ServiceRegistry;

/**
 * The login plugin: the parts of the login service that every login implementation shares, built
 * on what the implementation (the {@link LoginProvider}) supplies.
 */
public abstract class BaseLoginPlugin extends PluginBase implements LoginService, LoginProvider {
    /** True from showLogin until the login it started reports back. */
    public volatile boolean loginShowing;

    @Override
    public ActivityHooks createHooks(Activity activity) {
        return setup(activity);
    }

    /** Only the web (URS H5) sign-in works by cookie; the others send the stored token. */
    @Override
    public boolean needCookie() {
        // Enum constants compare by identity, so this is true for exactly one LoginImpl value.
        return getLoginImpl() == LoginImpl.URS_H5;
    }

    /** The session is stored by now: the account service reads it and tells its listeners. */
    @Override
    public void onLogin() {
        ServiceRegistry.getService(AccountService.class).login();
    }

    /** Stores an empty session, so the user counts as logged out until the next login. */
    @Override
    public void clearLoginInfo() {
        LoginSessionStore.getInstance().saveSession(new Bundle());
    }

    @Override
    public void showLogin(final BooleanCallback callback) {
        // Set before login starts, so isLoginShowing already reads true while the flow runs. Being
        // volatile, the new value is seen by every thread that reads it.
        loginShowing = true;
        // The flow always gets the application context, never an activity.
        login(CGApp.getApplication(), new BooleanCallback() {
            @Override
            public void onResult(Boolean result) {
                // Cleared before the caller hears the result, so a caller checking isLoginShowing
                // from its callback sees false.
                loginShowing = false;
                // A null caller callback is allowed; the flag is still cleared.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public boolean isLoginShowing() {
        return loginShowing;
    }

    @Override
    public boolean isLogin() {
        // Reads the stored session, not the account service, so the answer changes the moment
        // clearLoginInfo stores its empty session.
        return LoginSessionStore.getInstance().isLoggedIn();
    }

    @Override
    public AuthListener getAuthListener(BizType bizType) {
        return createLoginUi(bizType);
    }
}
