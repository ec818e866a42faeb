/*
 * show sets the page layout and wires each control to the Callback. It builds a MobileInputHelper
 * over the mobile editor, and the helper's events also go to the callback. The model holds what
 * the page shows. showOnePassInfo later fills in the carrier's offer and reveals the one-pass
 * controls. show must run before showOnePassInfo, showOnePassAgreement or resetLoginState, since
 * they look up views of its layout or use phoneInput.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.view.widget.MobileInputHelper;
import com.netease.mpay.widget.AgeTipsWidget;
import com.netease.mpay.widget.SafeClickListener;

import java.util.ArrayList;

/**
 * The phone login page (PhoneLoginPresenter): the mobile number with its area zones, the carrier's
 * one-pass login with its agreement once the carrier is known, the rule check box and the way to
 * the other login channels.
 */
public class LoginPageView {

    /**
     * What the page asks of its host. The mobile-only page (MobileLoginListener) answers the
     * number, back, the other channels and each edit of the number; it has no carrier offer, icon or
     * rule links, so those do nothing there.
     */
    public interface Callback {
        default void prefetchOnePass() {
        }

        default void loadChannelIcon(ImageView imageView) {
        }

        default void onAgreementChecked(boolean check) {
        }

        /**
         * Called both by the login button and when the input helper reports a phone, with the
         * number as the helper gives it.
         */
        void onMobileLogin(String maskedNumber);

        default void showMessage(String msg) {
        }

        default boolean hasCarrierCache() {
            return false;
        }

        default void onOnePassLogin() {
        }

        default void onOpenLink(String url) {
        }

        default void onPrivacyRuleClick() {
        }

        void onBack();

        void onPendingClick();

        default void onServiceRuleClick() {
        }

        /** The number typed so far, at each edit. */
        default void onInputChanged(String mobile) {
        }
    }

    /** The area zones, the number to show first, why the page opened and the carrier's one-pass offer. */
    public static class LoginPageViewModel {
        public ArrayList<AccountInfo> areaZones;
        /**
         * Handed to the input helper when the page is shown.
         */
        public String preferAccount;
        public String reason;
        /**
         * Also serves as the sign that the carrier's offer is known: while null, the one-key
         * action asks for it and the agreement stays hidden.
         */
        public String onePassChannel;
        public String onePassAgreementName;
        public String onePassAgreementUrl;

        public LoginPageViewModel(ArrayList<AccountInfo> areaZones) {
            this.areaZones = areaZones;
        }

        /**
         * Returns this so the setters chain, as new
         * LoginPageViewModel(zones).setPreferAccount(n).setReason(r); setOnePassInfo returns
         * nothing and is called on its own.
         */
        public LoginPageViewModel setPreferAccount(String preferAccount) {
            this.preferAccount = preferAccount;
            return this;
        }

        public LoginPageViewModel setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public void setOnePassInfo(String channel, String agreementName, String agreementUrl) {
            onePassChannel = channel;
            onePassAgreementName = agreementName;
            onePassAgreementUrl = agreementUrl;
        }
    }

    public Activity activity;
    public LoginPageViewModel model;
    public Callback callback;
    public AgeTipsWidget.AgeTipsInfo banner;
    public MobileInputHelper phoneInput;

    public LoginPageView(Activity activity, LoginPageViewModel model, Callback callback, AgeTipsWidget.AgeTipsInfo banner) {
        this.activity = activity;
        this.model = model;
        this.callback = callback;
        this.banner = banner;
    }

    public void show() {
        activity.setContentView(R.layout.netease_mpay__login_page);
        activity.findViewById(R.id.netease_mpay__go_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                callback.onBack();
            }
        }.toListener());
        ImageView ageTips = activity.findViewById(R.id.netease_mpay__icon_agetips);
        // The age icon appears only when the banner is on and names an icon type; otherwise it
        // keeps the layout's visibility. banner must not be null.
        if (banner.enabled && banner.iconType != null) {
            ageTips.setVisibility(View.VISIBLE);
            AgeTipsWidget.bindAgeTips(activity, ageTips, banner);
        }
        callback.loadChannelIcon((ImageView) activity.findViewById(R.id.netease_mpay__login_channel_icon));
        TextView reason = activity.findViewById(R.id.netease_mpay__login_reason);
        reason.setText(model.reason);
        // A null or empty reason hides the line with GONE, so it takes no space.
        reason.setVisibility(TextUtils.isEmpty(model.reason) ? View.GONE : View.VISIBLE);

        // The helper's last argument is true when the model already holds a carrier channel or the
        // host reports a carrier cache. For example, a null channel and no cache give false.
        phoneInput = new MobileInputHelper(activity, activity.findViewById(R.id.netease_mpay__editor_mobile), model.preferAccount,
                model.onePassChannel != null || callback.hasCarrierCache()) {
            @Override
            public void onPhoneInput(String phone) {
                callback.onMobileLogin(phone);
            }

            // Focus changes of the number field are ignored on this page.
            @Override
            public void onInputFocusChanged(boolean focus) {
            }

            @Override
            public void onOneKeyLogin() {
                // Without the carrier's offer yet, it is asked for first.
                if (model.onePassChannel == null) {
                    callback.prefetchOnePass();
                } else {
                    callback.onOnePassLogin();
                }
            }

            @Override
            public String getInputHint() {
                return activity.getString(R.string.netease_mpay__login_input_mobile);
            }

            @Override
            public ArrayList<AccountInfo> getAreaZones() {
                return model.areaZones;
            }
        };
        ((TextView) activity.findViewById(R.id.netease_mpay__mobile_editor)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports phoneInput's number rather than the raw Editable, so the host sees the
                // number as the helper reads it.
                callback.onInputChanged(phoneInput.getPhoneNumber());
            }
        });
        activity.findViewById(R.id.netease_mpay__login_login).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // No check is made here; an empty number is sent as it is.
                callback.onMobileLogin(phoneInput.getPhoneNumber());
            }
        }.toListener());
        ((CheckBox) activity.findViewById(R.id.netease_mpay__privacy_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each tick or untick is reported at once; the page keeps no state of its own for
                // the box.
                callback.onAgreementChecked(isChecked);
            }
        });
        activity.findViewById(R.id.netease_mpay__privacy_rule).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                callback.onPrivacyRuleClick();
            }
        }.toListener());
        activity.findViewById(R.id.netease_mpay__service_rule).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                callback.onServiceRuleClick();
            }
        }.toListener());
        activity.findViewById(R.id.netease_mpay__login_channel_more).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                callback.onPendingClick();
            }
        }.toListener());
        activity.findViewById(R.id.netease_mpay__one_pass_agreement).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The URL is read from the model at tap time, so the one set later by
                // showOnePassInfo is the one opened; before that it is null.
                callback.onOpenLink(model.onePassAgreementUrl);
            }
        }.toListener());
        // Run last, so the agreement starts hidden or shown according to what the model already
        // holds.
        showOnePassAgreement();
    }

    /** The carrier's offer came: its one-pass button and agreement show. */
    public void showOnePassInfo(String channel, String agreementName, String agreementUrl) {
        // The model is updated first, because showOnePassAgreement and the one-key handler both
        // read it.
        model.setOnePassInfo(channel, agreementName, agreementUrl);
        activity.findViewById(R.id.netease_mpay__one_pass_divider).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.netease_mpay__one_pass_button).setVisibility(View.VISIBLE);
        showOnePassAgreement();
    }

    public final void showOnePassAgreement() {
        TextView agreement = activity.findViewById(R.id.netease_mpay__one_pass_agreement);
        // Channel and agreement name are joined with one space, so "channel A" and "Terms" give
        // "channel A Terms"; while the channel is null the view is hidden.
        agreement.setText(model.onePassChannel + " " + model.onePassAgreementName);
        agreement.setVisibility(model.onePassChannel == null ? View.GONE : View.VISIBLE);
    }

    /** After a failed one-pass login the number can be typed and sent again. */
    public void resetLoginState() {
        // Only the input helper is re-enabled; the other controls are left as they are.
        phoneInput.enable();
    }
}
