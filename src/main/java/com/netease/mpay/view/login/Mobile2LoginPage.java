/*
 * Hosts phone captcha login on one layout with two child pages, an SMS captcha view and a
 * verification-code view, which an inner PageManager switches by index. initViews opens the page
 * whose index is data.extraInfo.type and asks it for a captcha. Each child reports through a
 * ChildListener that knows its own index. Switching mode or starting a countdown first resets that
 * child's input, then forwards to the page's Callback2 along with the index.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.server.response.AccountExtraInfo;
import com.netease.mpay.view.login2.BaseLoginView;
import com.netease.mpay.view.login2.CaptchaLoginPresenter;
import com.netease.mpay.view.login2.PageManager;
import com.netease.mpay.view.login2.SmsCaptchaLogin;
import com.netease.mpay.view.login2.SmsLoginView;
import com.netease.mpay.view.login2.VcodeLogin;
import com.netease.mpay.widget.AgeTipsWidget;

public class Mobile2LoginPage extends BasePage<Mobile2LoginPage.Params, Mobile2LoginPage.Callback2> {


    public interface Callback2 extends PageCallback {

        void onSwitchMode(int type);

        void startCountdown(int fromView, SmsLoginView.SmsLoginCallback callback);

        void onCaptchaInput(final int type, String captcha);
    }


    /**
     * Adapts one child page's callbacks to Callback2; index is the child's page index, which is
     * tagged onto startCountdown and onCaptchaInput so the host knows which view sent them.
     */
    public class ChildListener implements CaptchaLoginPresenter.CaptchaLoginListener {

        public int index;

        public ChildListener(int index) {
            this.index = index;
        }

        @Override
        public void onSwitchMode(int type) {
            // Clears this child's input before the host switches mode; the forward to listener
            // happens even when viewFactory is null.
            if (viewFactory != null) {
                ViewFactory.dismissView(viewFactory, index);
            }
            listener.onSwitchMode(type);
        }

        @Override
        public void startCountdown(SmsLoginView.SmsLoginCallback callback) {
            if (viewFactory != null) {
                ViewFactory.dismissView(viewFactory, index);
            }
            listener.startCountdown(index, callback);
        }

        @Override
        public void onCaptchaInput(String captcha) {
            listener.onCaptchaInput(index, captcha);

        }

        @Override
        public void showMessage(String s) {
            listener.onMessage(s);
        }
    }

    public static class Params {

        public String phone;
        public AccountExtraInfo extraInfo;

        public Params(String phone, AccountExtraInfo extraInfo) {
            this.phone = phone;
            this.extraInfo = extraInfo;
        }
    }

    // 通过工厂管理不同类型的页面
    public class ViewFactory extends PageManager {

        public CaptchaLoginPresenter.CaptchaLoginParams loginParams;

        public ViewFactory() {
            // Runs when the page's field initializers run, so data and data.extraInfo must already
            // be non-null; the phone, verified and guest flags go into one params object that both
            // children receive.
            loginParams = new CaptchaLoginPresenter.CaptchaLoginParams(data.phone, data.extraInfo.isVerified, data.extraInfo.isGuest);
        }

        @Override
        public String getPageName(int index) {
            String pageName = null;
            // Only 1 and 2 have names; any other index, such as 0, returns null.
            switch (index) {
                case 1:
                    pageName = "other_mobile_sms";
                    break;
                case 2:
                    pageName = "other_mobile_vcode";
                    break;
                default:
                    break;
            }
            return pageName;
        }

        @Override
        public BaseLoginView createPage(int index) {
            BaseLoginView loginView = null;
            // Only index 2 builds a VcodeLogin; every other index, including 0 and 1, builds an
            // SmsCaptchaLogin, so an unexpected extraInfo.type still gets the SMS captcha view.
            switch (index) {
                case 2:
                    loginView = new VcodeLogin(activity, loginParams, new ChildListener(index));
                    break;

                default:
                    loginView = new SmsCaptchaLogin(activity, loginParams, new ChildListener(index));
                    break;
            }
            return loginView;
        }

        public static void dismissView(ViewFactory viewFactory, int index) {
            // Resets the input of the page at index only if that page is a CaptchaLoginPresenter;
            // any other result, including null, is ignored.
            BaseLoginView page = viewFactory.getPage(index);
            if (page instanceof CaptchaLoginPresenter) {
                CaptchaLoginPresenter loginPresenter = (CaptchaLoginPresenter) page;
                loginPresenter.resetInput();
            }
        }
    }

    public ViewFactory viewFactory = new ViewFactory();

    public Mobile2LoginPage(Activity activity, Params data, Callback2 listener, AgeTipsWidget.AgeTipsInfo ageTipsInfo) {
        super(activity, data, listener, R.layout.netease_mpay__mobile2_login, ageTipsInfo);
    }


    @Override
    public void initViews() {
        showBackButton(true);
        // data.extraInfo.type doubles as the page index, so it picks which child opens; e.g. type
        // 2 shows the VcodeLogin page.
        viewFactory.showPage(data.extraInfo.type);
        BaseLoginView viewByIndex = viewFactory.getPage(data.extraInfo.type);
        // Only a CaptchaLoginPresenter is asked for a captcha on open; any other page type is
        // shown without a request.
        if (viewByIndex instanceof CaptchaLoginPresenter) {
            CaptchaLoginPresenter loginPresenter = (CaptchaLoginPresenter) viewByIndex;
            loginPresenter.requestCaptcha();
        }
    }

    /**
     * fromView is a page index, the same kind that startCountdown passes to the host.
     */
    public void showTab(int fromView) {
        viewFactory.showPage(fromView);
    }

    public void dismissTab(int index) {
        ViewFactory.dismissView(viewFactory, index);
    }
}
