/*
 * start sets the login-flow layout and builds a BindMobilePage from the view data. Its listener is
 * wired to this class's Listener: a submitted phone becomes onSendCode, messages become toasts,
 * and the other-channel action opens the verify page for the first bind channel. reload only runs
 * start again. data and listener must be set before start.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.view.login2.BindMobilePage;
import com.netease.mpay.view.login2.UrsLoginView;

import java.util.ArrayList;

/**
 * The guest-bind screen (MobileLoginHandler): the bind-with-mobile pane, where the number the
 * guest types is handed to the listener to send its code, with the guest channel's bind tips and
 * the other channels the account may be bound to.
 */
public class LoginFlowView {

    /** The channels the account may be bound to, and the area zones of the mobile input. */
    public static class ViewData {
        public ArrayList<EntranceButton> channels;
        public ArrayList<AccountInfo> areaZones;

        public ViewData(ArrayList<EntranceButton> channels, ArrayList<AccountInfo> areaZones) {
            this.channels = channels;
            this.areaZones = areaZones;
        }
    }

    public interface Listener {
        boolean shouldInterceptBack();

        String getAgreementText(int position);

        void showToast(String message);

        void onRegister();

        void onAgreementClick(View parent, TextView textView, EntranceButton entranceButton);

        void onSkip();

        void onLoginDone();

        void onSendCode(String number);

        void reloadView();

        void onPasswordLogin(String username, String password, UrsLoginView.LoginCallback callback);

        void onCustomerService();

        void openVerifyPage(int position);
    }

    public Activity activity;
    public ViewData data;
    public Listener listener;
    /**
     * Replaced on each start, so it always holds the pane of the latest layout.
     */
    public BindMobilePage bindPage;

    public LoginFlowView(Activity activity, ViewData data, Listener listener) {
        this.activity = activity;
        this.data = data;
        this.listener = listener;
    }

    public void start() {
        activity.setContentView(R.layout.netease_mpay__login_flow);
        // The pane's data takes area zones first and channels second, the reverse of ViewData's
        // constructor order.
        bindPage = new BindMobilePage(activity, new BindMobilePage.BindMobileData(data.areaZones, data.channels),
                new BindMobilePage.BindMobileListener() {
                    @Override
                    public void onSubmitPhone(String phone) {
                        listener.onSendCode(phone);
                    }

                    @Override
                    public boolean isPhoneInputEnabled() {
                        // The pane passes this as its one-pass button's switch: binding offers none.
                        return false;
                    }

                    // The pane's other action does nothing on this screen.
                    @Override
                    public void onOtherAction() {
                    }

                    @Override
                    public void onOtherChannel() {
                        // Only the first channel's entrance type is used, so the channel list must
                        // hold at least one entry when this action fires.
                        listener.openVerifyPage(data.channels.get(0).entranceType);
                    }

                    @Override
                    public void showMessage(String message) {
                        listener.showToast(message);
                    }
                });
        bindPage.show();
        // The guest channel's (type 2) bind tips.
        ((TextView) activity.findViewById(R.id.netease_mpay__bind_content)).setText(listener.getAgreementText(2));
    }

    public void reload() {
        // setContentView replaces the whole screen, so the previous pane's views and input are
        // thrown away and a fresh pane and listener are built.
        start();
    }
}
