/*
 * Section of the login screen for binding a mobile number, taken from the activity's current
 * layout rather than inflated. render builds a phone input whose typed submissions and
 * login-button clicks both go to onSubmitPhone. The bind content is shown or hidden with input
 * focus, and an other-channel entry appears only when alternative channels exist. show and hide
 * enable and disable the input along with the base visibility change.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;

import com.netease.mpay.R;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.view.widget.MobileInputHelper;
import com.netease.mpay.widget.SafeClickListener;

import java.util.ArrayList;

/**
 * 绑定手机页
 */
public class BindMobilePage extends BaseLoginView<BindMobilePage.BindMobileData, BindMobilePage.BindMobileListener> {

    /**
     * Area zones come from ItemList; otherBindChannels only decides whether the other-channel
     * entry is shown.
     */
    public static class BindMobileData extends ItemList {

        public ArrayList<EntranceButton> otherBindChannels;

        public BindMobileData(ArrayList<AccountInfo> zones, ArrayList<EntranceButton> otherChannels) {
            super(zones);
            this.otherBindChannels = otherChannels;
        }
    }

    public interface BindMobileListener extends LoginPage.LoginPageListener {
        void onOtherChannel();
    }

    public MobileInputHelper phoneInput;

    public BindMobilePage(Activity activity, BindMobileData bindMobileData, BindMobileListener payInstPageListener) {
        // The root view is looked up in the activity's current content, so that layout must
        // already contain the bind section when this is constructed.
        super(activity, activity.findViewById(R.id.netease_mpay__bind_with_mobile), bindMobileData, payInstPageListener);
    }

    @Override
    public void render() {
        // The third argument is null here, where LoginPage passes data.presetInput; the enabled
        // flag comes from the listener.
        phoneInput = new MobileInputHelper(activity, rootView.findViewById(R.id.netease_mpay__editor_mobile), null,
                listener.isPhoneInputEnabled()) {

            @Override
            public ArrayList<AccountInfo> getAreaZones() {
                return data.areaZones;
            }

            @Override
            public void onPhoneInput(final String phone) {
                listener.onSubmitPhone(phone);
            }

            @Override
            public void onInputFocusChanged(boolean focused) {
                // Looked up on each focus change; the null check lets a layout without the bind
                // content view skip the toggle.
                final View bindContentView = rootView.findViewById(R.id.netease_mpay__bind_content);
                if (bindContentView != null) {
                    bindContentView.setVisibility(focused ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public String getInputHint() {
                return activity.getString(R.string.netease_mpay__bind_mobile_input_hint);
            }

            @Override
            public void onOneKeyLogin() {
                // One-key login from the input goes to the listener's general onOtherAction.
                listener.onOtherAction();
            }
        };

        SafeClickListener loginClickListener = new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                // The button submits the number the helper currently holds, through the same
                // callback the input itself uses.
                listener.onSubmitPhone(phoneInput.getPhoneNumber());
            }
        };
        rootView.findViewById(R.id.netease_mpay__login_login).setOnClickListener(loginClickListener);

        ArrayList<EntranceButton> channels = data.otherBindChannels;
        View bindOtherView = rootView.findViewById(R.id.netease_mpay__other_bind_channel);
        // A null or empty list hides the entry. With, say, one channel the entry is shown, and a
        // click calls onOtherChannel without saying which channel.
        if (channels == null || channels.size() < 1) {
            bindOtherView.setVisibility(View.GONE);
        } else {
            bindOtherView.setVisibility(View.VISIBLE);
            bindOtherView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onOtherChannel();
                }
            }.toListener());
        }
    }

    @Override
    public void hide() {
        // phoneInput is null until render has run, so the check covers hide or show being called
        // before that.
        if (phoneInput != null) {
            phoneInput.disable();
        }
        super.hide();
    }

    @Override
    public void show() {
        if (phoneInput != null) {
            phoneInput.enable();
        }
        super.show();
    }
}
