/*
 * Shows an account list for login on its own layout; initViews builds an AccountLoginView from the
 * page data and listener. The page's Callback2 also serves as the list's listener, so one host
 * object handles both.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.server.response.RelatedAccounts;
import com.netease.mpay.view.login2.AccountLoginView;
import com.netease.mpay.widget.AgeTipsWidget;

import java.util.ArrayList;

public class MobileRelatedLoginPage extends BasePage<MobileRelatedLoginPage.Params, MobileRelatedLoginPage.Callback2> {

    public interface Callback2 extends PageCallback, AccountLoginView.AccountLoginListener {
        /** The account list's message is the page's: one way to show it. */
        @Override
        default void showMessage(String message) {
            onMessage(message);
        }
    }

    /**
     * Adds nothing to AccountLoginView.AccountLoginData; its constructor forwards all four
     * arguments.
     */
    public static class Params extends AccountLoginView.AccountLoginData {

        public Params(String userName, boolean neteaseAccount, String origin,
                      ArrayList<RelatedAccounts.RelatedAccount> relatedAccounts) {
            super(userName, neteaseAccount, origin, relatedAccounts);
        }

    }

    public MobileRelatedLoginPage(Activity activity, Params data, Callback2 listener, AgeTipsWidget.AgeTipsInfo ageTipsInfo) {
        super(activity, data, listener, R.layout.netease_mpay__mobile_related_login, ageTipsInfo);
    }

    @Override
    public void initViews() {
        // A new view is created and shown each time initViews runs.
        AccountLoginView.create(activity, data, listener).show();
    }
}
