/*
 * Shows the set-password step on its own layout with no back button, passing the string data and
 * the listener to a MobileSetPassView.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.view.login2.MobileSetPassView;

public class SetPassPage extends BasePage<String, SetPassPage.Callback2> {

    /**
     * One host object serves as both the page callback and the set-password listener.
     */
    public interface Callback2 extends PageCallback, MobileSetPassView.MobileSetPassListener {
    }

    public SetPassPage(Activity activity, String data, Callback2 listener) {
        super(activity, data, listener, R.layout.netease_mpay__mobile_set_pass);
    }

    @Override
    public void initViews() {
        showBackButton(false);
        new MobileSetPassView(activity, data, listener).show();
    }

}
