/*
 * Contract a concrete login implementation fulfils. BaseLoginPlugin builds the shared login
 * service on top of it, so each method here backs one service call.
 */
package app.login.core.api;

import android.app.Activity;
import android.content.Context;

import com.netease.android.cloudgame.plugin.export.interfaces.BizType;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;

import app.ui.contract.ActivityHooks;
import app.ui.contract.AuthListener;
import app.ui.contract.BooleanCallback;

/**
 * What a login implementation supplies: its settings, its sign-in flow and the screens it shows.
 */
public interface LoginProvider {
    String getConfig(ConfigKey key);

    void logout();

    boolean isAutoLoginEnabled();

    /** The callback that hears the result of the next login. */
    void setLoginCallback(BooleanCallback callback);

    /** A new login (or pay) flow of that business type. */
    AuthListener createLoginUi(BizType bizType);

    /** Prepares the implementation for the activity; the hooks it returns may be null. */
    ActivityHooks setup(Activity activity);

    LoginImpl getLoginImpl();

    /**
     * BaseLoginPlugin.showLogin calls this with the application context and a wrapping callback.
     * The implementation must report through that callback, or isLoginShowing stays true.
     */
    void login(Context context, BooleanCallback callback);

    void openUserCenter();
}
