/*
 * Password login pane for a phone account. It shows the account name formatted as a phone number
 * and routes password submission, a switch to SMS login and the assist link to MobilePassListener.
 * The editor and every click handler are created in render, so none of them exist before the first
 * show.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.view.widget.PasswordInputView;
import com.netease.mpay.widget.SafeClickListener;

public class MobilePassView extends BaseLoginView<String, MobilePassView.MobilePassListener> {

    public PasswordInputView passEditor;

    public interface MobilePassListener extends BaseLoginListener {
        void onSmsLogin();

        void onPasswordSubmit(String password);

        void onAssist();
    }

    public MobilePassView(Activity activity, String accountName, MobilePassListener listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__mobile_pass_login), accountName, listener);
    }

    @Override
    public void render() {
        ((TextView) rootView.findViewById(R.id.netease_mpay__echo_mobile)).setText(
                activity.getString(R.string.netease_mpay__login_echo_format,
                        PhoneUtils.formatDisplayPhone(data)));

        // One action serves both the editor and the login button. It reads passEditor at click
        // time, and that works because the field is assigned just below in the same render call,
        // before any tap can be handled.
        final SafeClickListener loginAction = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onPasswordSubmit(passEditor.readText());
            }
        };

        // The editor's input settings come from the common config held by GlobalConfigStore.
        passEditor = new PasswordInputView(
                rootView.findViewById(R.id.netease_mpay__pass_editor),
                loginAction,
                new GlobalConfigStore(activity).getCommonConfig().inputConfig
        );
        // The hint is set after construction, so it overrides anything the editor sets up by
        // itself.
        passEditor.setHint(activity.getString(R.string.netease_mpay__login_input_login_password));

        rootView.findViewById(R.id.netease_mpay__login).setOnClickListener(loginAction);
        rootView.findViewById(R.id.netease_mpay__sms_login).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onSmsLogin();
            }
        }.toListener());
        rootView.findViewById(R.id.netease_mpay__assist).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onAssist();
            }
        }.toListener());
    }
}
