/*
 * App-facing login contract that BaseLoginPlugin partly implements. It covers settings, login
 * state, the login and user-center screens, per-activity hooks and flows looked up by business
 * type.
 */
package app.ui.contract;

import android.app.Activity;
import android.content.Context;

import com.netease.android.cloudgame.plugin.export.interfaces.BizType;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;

/**
 * The login plugin as the rest of the app sees it: its settings, the login screens and the
 * activity hooks it needs.
 */
public interface LoginService {
    /** The hooks the activity forwards its lifecycle to. */
    ActivityHooks createHooks(Activity activity);

    void openUserCenter();

    String getConfig(ConfigKey key);

    /** Whether HTTP requests carry the login cookie. */
    boolean needCookie();

    LoginImpl getLoginImpl();

    /** Told once a login has been stored. */
    void onLogin();

    /**
     * BaseLoginPlugin implements this by storing an empty session, so isLogin then reads false.
     */
    void clearLoginInfo();

    /**
     * In BaseLoginPlugin, isLoginShowing stays true from this call until the callback runs.
     */
    void showLogin(BooleanCallback callback);

    /** Logs in, unless already logged in; the callback hears the result. */
    void login(Context context, BooleanCallback callback);

    boolean isLoginShowing();

    void logout();

    boolean isLogin();

    /** The flow (login or pay) of that business type. */
    AuthListener getAuthListener(BizType bizType);
}
