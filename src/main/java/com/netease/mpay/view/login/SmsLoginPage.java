/*
 * Page for SMS login of a masked account. It uses the SMS layout with age tips and leaves all form
 * building to SmsLoginView2, which initViews creates and shows with the account string and
 * listener.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.view.login2.SmsLoginView2;
import com.netease.mpay.widget.AgeTipsWidget;

public class SmsLoginPage extends BasePage<String, SmsLoginPage.SmsPageListener> {

    public SmsLoginPage(Activity activity, String maskedAccount, SmsPageListener listener, AgeTipsWidget.AgeTipsInfo ageTipsConfig) {
        super(activity, maskedAccount, listener, R.layout.netease_mpay__login_urs_login_sms, ageTipsConfig);
    }

    @Override
    public void initViews() {
        final SmsLoginView2 smsLoginView = new SmsLoginView2(activity, data, listener);
        smsLoginView.show();
    }

    public interface SmsPageListener extends PageCallback, SmsLoginView2.SmsLoginListener {
    }
}
