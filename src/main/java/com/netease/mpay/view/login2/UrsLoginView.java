/*
 * Drives an email-and-password panel that is either a login screen or an account-binding screen,
 * chosen by LoginData.isLogin. render picks one of two email input types based on the layout. It
 * wires the password field's action and the main button to the same listener.login call. It
 * inflates one of two footers whose register and forget-password links call the same listener
 * methods. A failed login clears only the password, and optional account and reason values in
 * LoginData prefill the email field or show a message.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.netease.mpay.R;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.view.widget.AccountTextInput;
import com.netease.mpay.view.widget.EmailInputView;
import com.netease.mpay.view.widget.EmailInputView2;
import com.netease.mpay.view.widget.PasswordInputView;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

public class UrsLoginView extends BaseLoginView<UrsLoginView.LoginData, UrsLoginView.UrsLoginListener> {
    /**
     * Typed as AccountTextInput so either EmailInputView or EmailInputView2 can be stored here,
     * depending on the layout.
     */
    public AccountTextInput emailInput;
    public PasswordInputView passwordInput;
    public Button loginButton;

    public UrsLoginView(Activity activity, LoginData data, UrsLoginListener listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_urs), data, listener);
    }

    @Override
    public void render() {
        View emailView = rootView.findViewById(R.id.netease_mpay__urs_email_box);
        // Layouts with an auto-complete field get the dropdown email input
        if((EditText) emailView.findViewById(R.id.netease_mpay__urs_email) instanceof AutoCompleteTextView) {
            // Both the dropdown selection and the box's click move focus to the password field;
            // passwordInput may still be null here because it is assigned below, hence the null
            // checks.
            emailInput = new EmailInputView(activity, emailView, new EmailInputView.DropdownCallback() {
                @Override
                public void onSelected() {
                    if (passwordInput != null) {
                        passwordInput.requestEditFocus();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (passwordInput != null) {
                        passwordInput.requestEditFocus();
                    }
                }
            },new GlobalConfigStore(activity).getCommonConfig().inputConfig);
        }else{
            emailInput = new EmailInputView2(emailView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (passwordInput != null) {
                        passwordInput.requestEditFocus();
                    }
                }
            }, new GlobalConfigStore(activity).getCommonConfig().inputConfig);
        }
        // The password box's action triggers the same login call as the main button, but through a
        // throttled listener instead of SafeClickListener.
        passwordInput = new PasswordInputView(rootView.findViewById(R.id.netease_mpay__urs_password_box), new WidgetUtils.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                listener.login(emailInput.getValue(), passwordInput.readText(), new LoginCallback() {
                    @Override
                    public void onError() {
                        passwordInput.clearText();
                    }
                });
            }
        },new GlobalConfigStore(activity).getCommonConfig().inputConfig);
        // Login mode shows the account hint and bind mode the bind template. displayName is passed
        // as the format argument in both cases, and String.format ignores it when the string has
        // no placeholder.
        emailInput.setHint(activity.getString(data.isLogin ? R.string.netease_mpay__account_input_hint
                : R.string.netease_mpay__urs_login_bind_template, data.displayName));
        passwordInput.setHint(activity.getString(R.string.netease_mpay__login_input_login_password));

        loginButton = (Button) rootView.findViewById(R.id.netease_mpay__login);
        loginButton.setText(activity.getString(data.isLogin? R.string.netease_mpay__login: R.string.netease_mpay__urs_login_bind));
        loginButton.setOnClickListener(new LoginClick().toListener());

        // Only the footer stub for the current mode is inflated, so the other stub's links are
        // never bound.
        View footerView = data.isLogin
                ? WidgetUtils.inflateStub(activity, rootView.findViewById(R.id.netease_mpay__login_urs_login_footer))
                : WidgetUtils.inflateStub(activity, rootView.findViewById(R.id.netease_mpay__login_urs_bind_footer));
        if(data.isLogin) {
            footerView.findViewById(R.id.netease_mpay__register).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onRegister();
                }
            }.toListener());

            footerView.findViewById(R.id.netease_mpay__login_forget_password).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onForgetPassword();
                }
            }.toListener());
        }else{
            // Bind mode uses different view ids but calls the same onRegister and onForgetPassword
            // as login mode.
            footerView.findViewById(R.id.netease_mpay__bind_register).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onRegister();
                }
            }.toListener());

            footerView.findViewById(R.id.netease_mpay__bind_forget).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onForgetPassword();
                }
            }.toListener());
        }
        // account and reason stay null unless their setters were called; TextUtils.isEmpty treats
        // null and empty alike, so neither step runs then.
        if(!TextUtils.isEmpty(data.account)){
            emailInput.setText(data.account);
        }
        // The reason text is not put into the input. When it is non-empty it is shown to the
        // user as a message through the listener.
        if(!TextUtils.isEmpty(data.reason)){
            listener.showMessage(data.reason);
        }
    }

    public static interface UrsLoginListener extends BaseLoginListener {
        void onRegister();
        void onForgetPassword();
        void login(String email, String password, LoginCallback callback);
    }

    public static interface LoginCallback {
        void onError();
    }

    /**
     * isLogin and displayName are required at construction; account and reason are optional and
     * set afterwards.
     */
    public static class LoginData {
        public String account;
        public String reason;
        public boolean isLogin;
        public String displayName;
        public LoginData(boolean isLogin,  String displayName) {
            this.isLogin = isLogin;
            this.displayName = displayName;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    private class LoginClick  extends SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            // This is the same login call as the password box action; an error clears only the
            // password and keeps the typed email.
            listener.login(emailInput.getValue(), passwordInput.readText(), new LoginCallback() {
                @Override
                public void onError() {
                    passwordInput.clearText();
                }
            });
        }
    }
}
