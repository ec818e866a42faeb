/*
 * Login section with only a phone input and the other channels folded away. It binds to the same
 * root view id as LoginPage but reports numbers through onSubmitPhone2. render builds the input
 * with preset text and area zones, and sends typed numbers and login-button clicks to the
 * listener. It ties main-content visibility to input focus, collapses the channel row and shows
 * any message from the data. show and hide toggle the input together with the base view.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.netease.mpay.R;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.view.widget.MobileInputHelper;
import com.netease.mpay.widget.SafeClickListener;

import java.util.ArrayList;

/**
 * 登录页，只有手机号输入框，其他auth channel登录入口折叠
 */
public class QuickLoginPage<InitData extends ItemList, ViewInterface extends QuickLoginPage.QuickLoginListener> extends BaseLoginView<InitData, ViewInterface> {

    /**
     * The only callback beyond the base listener is the submitted number, named apart from
     * LoginPage's onSubmitPhone.
     */
    public interface QuickLoginListener extends BaseLoginListener {
        void onSubmitPhone2(String phone);
    }

    public MobileInputHelper phoneInput;

    public QuickLoginPage(Activity activity, InitData initData, ViewInterface quickLoginListener) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_with_none_user), initData, quickLoginListener);
    }

    @Override
    public void render() {
        phoneInput = new MobileInputHelper(activity, rootView.findViewById(R.id.netease_mpay__editor_mobile), data.presetInput,
                false) {

            @Override
            public ArrayList<AccountInfo> getAreaZones() {
                return data.areaZones;
            }

            @Override
            public void onPhoneInput(final String phone) {
                listener.onSubmitPhone2(phone);
            }

            @Override
            public void onInputFocusChanged(boolean focused) {
                rootView.findViewById(R.id.netease_mpay__main_content).setVisibility(focused ? View.VISIBLE : View.GONE);
            }

            @Override
            public String getInputHint() {
                return activity.getString(R.string.netease_mpay__login_input_mobile);
            }

            @Override
            public void onOneKeyLogin() {
            }
        };

        SafeClickListener loginClickListener = new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                listener.onSubmitPhone2(phoneInput.getPhoneNumber());
            }
        };
        rootView.findViewById(R.id.netease_mpay__login_login).setOnClickListener(loginClickListener);

        // The channel row starts collapsed, with the spacers still holding their space; see
        // setChannelVisible.
        setChannelVisible(false);
        if (!TextUtils.isEmpty(data.message)) {
            listener.showMessage(data.message);
        }
    }

    /**
     * Same spacer rule as LoginPage: visible makes the spacers GONE and shows the row, while
     * hidden keeps the spacers INVISIBLE and removes the row.
     */
    public void setChannelVisible(boolean visible) {
        if (visible) {
            rootView.findViewById(R.id.netease_mpay__space_01).setVisibility(View.GONE);
            rootView.findViewById(R.id.netease_mpay__space_02).setVisibility(View.GONE);
            rootView.findViewById(R.id.netease_mpay__other_login_channel).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.netease_mpay__space_01).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.netease_mpay__space_02).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.netease_mpay__other_login_channel).setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        if (phoneInput != null) {
            phoneInput.disable();
        }
        super.hide();
    }

    @Override
    public void show() {
        // phoneInput is null until render. The input is enabled before the base view is shown, and
        // in hide it is disabled before the view is hidden.
        if (phoneInput != null) {
            phoneInput.enable();
        }
        super.show();
    }
}
