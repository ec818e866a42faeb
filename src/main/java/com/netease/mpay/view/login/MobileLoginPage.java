/*
 * Hosts phone login on one layout with two child pages chosen by index: 0 for SMS code login and 1
 * for password login. When smsEnabled, initViews opens the SMS page and asks it to send a code;
 * otherwise it opens the password page. Each child's events are forwarded one-to-one to the page's
 * Callback2. Messages from both children go to onMessage, and both assist actions go to onAssist.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.view.login2.BaseLoginView;
import com.netease.mpay.view.login2.MobilePassView;
import com.netease.mpay.view.login2.PageManager;
import com.netease.mpay.view.login2.SmsLoginView;
import com.netease.mpay.widget.AgeTipsWidget;

public class MobileLoginPage extends BasePage<MobileLoginPage.Params, MobileLoginPage.Callback2> {


    public interface Callback2 extends PageCallback {

        void onSmsSent();

        void onCallbackReady(SmsLoginView.SmsLoginCallback callback);

        void onCaptchaSubmit(String captcha);

        void onSmsLogin();

        void onAssist();

        void onPasswordSubmit(String password);
    }


    /**
     * smsEnabled picks the opening tab. passwordEnabled is only handed to the SMS view's data and
     * does not itself pick a page.
     */
    public static class Params {

        public boolean smsEnabled;
        public boolean passwordEnabled;
        public String phone;

        public Params(boolean smsEnabled, boolean passwordEnabled, String phone) {
            this.smsEnabled = smsEnabled;
            this.passwordEnabled = passwordEnabled;
            this.phone = phone;
        }
    }

    // 通过工厂管理不同类型的页面
    public class ViewFactory extends PageManager {

        @Override
        public String getPageName(int index) {
            String pageName = null;
            switch (index) {
                case 0:
                    pageName = "mobile_sms_login";
                    break;
                case  1:
                    pageName = "mobile_pwd_login";
                    break;
                default:
                    break;
            }
            return pageName;

        }
        @Override
        public BaseLoginView createPage(int index) {
            BaseLoginView loginView = null;
            // case 0 shares the default branch, so any index other than 1 builds an SmsLoginView;
            // e.g. createPage(5) builds the SMS view, though getPageName(5) returns null.
            switch (index) {
                case 0:
                default:
                    // The SMS view gets the phone and passwordEnabled; its callbacks map straight
                    // onto Callback2, with onSmsAssist going to onAssist and showMessage to
                    // onMessage.
                    loginView = new SmsLoginView(activity, new SmsLoginView.SmsLoginData(data.phone, data.passwordEnabled), new SmsLoginView.SmsLoginListener() {
                        @Override
                        public void onSmsSent() {
                            listener.onSmsSent();
                        }

                        @Override
                        public void onCallbackReady(SmsLoginView.SmsLoginCallback callback) {
                            listener.onCallbackReady(callback);
                        }

                        @Override
                        public void onCaptchaSubmit(String captcha) {
                            listener.onCaptchaSubmit(captcha);
                        }

                        @Override
                        public void onSmsAssist() {
                            listener.onAssist();
                        }

                        @Override
                        public void showMessage(String s) {
                            listener.onMessage(s);
                        }
                    });
                    break;

                case 1:
                    // The password view gets only the phone; its onSmsLogin and onPasswordSubmit
                    // pass through unchanged, and its assist and message events use the same
                    // Callback2 methods as the SMS view.
                    loginView = new MobilePassView(activity, data.phone, new MobilePassView.MobilePassListener() {

                        @Override
                        public void onSmsLogin() {
                            listener.onSmsLogin();
                        }

                        @Override
                        public void onPasswordSubmit(String password) {
                            listener.onPasswordSubmit(password);
                        }

                        @Override
                        public void onAssist() {
                            listener.onAssist();
                        }

                        @Override
                        public void showMessage(String s) {
                            listener.onMessage(s);
                        }
                    });
                    break;
            }
            return loginView;
        }
    }

    public ViewFactory viewFactory = new ViewFactory();

    public MobileLoginPage(Activity activity, Params data, Callback2 listener, AgeTipsWidget.AgeTipsInfo ageTipsInfo) {
        super(activity, data, listener, R.layout.netease_mpay__mobile_login, ageTipsInfo);
    }


    @Override
    public void initViews() {
        showBackButton(true);
        if (data.smsEnabled) {
            // 短信登录
            viewFactory.showPage(0);
            // Only an SmsLoginView at index 0 is told to request an SMS, so a code is requested as
            // the tab opens; any other result is skipped.
            BaseLoginView viewByIndex = viewFactory.getPage(0);
            if (viewByIndex != null && viewByIndex instanceof SmsLoginView) {
                ((SmsLoginView) viewByIndex).requestSms();
            }
        } else {
            viewFactory.showPage(1);
        }
    }

    public void showSmsTab() {
        viewFactory.showPage(0);
    }


    public void showPasswordTab() {
        viewFactory.showPage(1);
    }

    /**
     * Clears typed input in the SMS view only; the password view at index 1 is left as is, and
     * nothing happens if index 0 is not an SmsLoginView.
     */
    public void hideInputPanel() {
        BaseLoginView viewByIndex =viewFactory.getPage(0);
        if (viewByIndex != null && viewByIndex instanceof SmsLoginView) {
            SmsLoginView smsLoginView = (SmsLoginView) viewByIndex;
            smsLoginView.clearInput();
        }
    }
}
