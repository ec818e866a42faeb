/*
 * Page for account login that sets the login layout with age tips and, in initViews, builds and
 * shows a UrsLoginView from its data and listener. The listener type joins the page's back and
 * close callbacks with the view's login callbacks, so one object serves both.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.view.login2.UrsLoginView;
import com.netease.mpay.widget.AgeTipsWidget;

public class UrsLoginPage extends BasePage<UrsLoginPage.UrsPageData, UrsLoginPage.UrsPageListener> {

    public static class UrsPageData extends UrsLoginView.LoginData {

        public UrsPageData(boolean usePresetAccount, String presetAccount) {
            super(usePresetAccount, presetAccount);
        }
    }

    public UrsLoginPage(Activity activity, UrsPageData data, UrsPageListener listener, AgeTipsWidget.AgeTipsInfo ageTipsConfig) {
        super(activity, data, listener, R.layout.netease_mpay__login_urs_login, ageTipsConfig);
    }

    @Override
    public void initViews() {
        final UrsLoginView ursLoginView = new UrsLoginView(activity, data, listener);
        ursLoginView.show();
    }

    public interface UrsPageListener extends PageCallback, UrsLoginView.UrsLoginListener {
    }
}
