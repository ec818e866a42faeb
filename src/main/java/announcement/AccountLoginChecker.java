/*
 * Decides whether a login prompt is needed before an action runs and, when it is, hands the prompt
 * to the registered LoginService. checkLogin answers true at once when a session exists and either
 * the login implementation is URS_H5 or an earlier prompt from here has already replied. Otherwise
 * showLoginDialog runs, and the LoginCheckCallback wrapper sets loginVerified before the caller's
 * callback gets the reply.
 */
package announcement;

import android.content.Context;

import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;

import e.a.a.a.plugin.ServiceRegistry;
import app.login.session.LoginSessionStore;
import app.ui.contract.AccountLifecycle;
import app.ui.contract.BooleanCallback;
import app.ui.contract.LoginService;

public final class AccountLoginChecker implements AccountLifecycle {

    // set once a login started from here has reported back
    public static boolean loginVerified;

    public static final AccountLoginChecker INSTANCE = new AccountLoginChecker();

    private AccountLoginChecker() {}

    @Override
    public void onAccountLogout() {}

    @Override
    public void onAccountRefresh() {}

    @Override
    public void onAccountLogin(String userId) {
    }

    public final void requireLogin(Context context, BooleanCallback callback) {
        checkLogin(context, callback);
    }

    public final void checkLogin(Context context, BooleanCallback callback) {
        LoginSessionStore store = LoginSessionStore.getInstance();

        // A stored session is not enough on its own. For example, a logged-in user with a
        // non-URS_H5 implementation and loginVerified still false falls through to the prompt.
        if (store.isLoggedIn() && (ServiceRegistry.getService(LoginService.class).getLoginImpl() == LoginImpl.URS_H5 || loginVerified)) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        showLoginDialog(context, callback);
    }

    public final void showLoginDialog(Context context, BooleanCallback callback) {
        ServiceRegistry.getService(LoginService.class).login(context, new LoginCheckCallback(callback));
    }

}
