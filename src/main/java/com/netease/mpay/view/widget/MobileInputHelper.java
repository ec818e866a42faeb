/*
 * Drives a phone-number input: it splits an initial phone into area code and number, shows an
 * area-code selector with a dropdown when area zones are available, and joins the selected code
 * with the typed digits when input is confirmed. The dropdown (AreaZonePopup) writes the chosen
 * code back into areaCode and calls togglePopup to close, while subclasses receive the joined
 * number, focus changes and one-key login taps through the abstract callbacks. The enabled flag
 * gates the popup and focus callbacks, and disable closes the popup before turning input off.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

import java.util.ArrayList;

public abstract class MobileInputHelper {

    /**
     * Receives the area code joined with the typed text on each confirm.
     */
    public abstract void onPhoneInput(String phone);

    /**
     * Called with false when the area popup takes over and true when it closes while enabled.
     */
    public abstract void onInputFocusChanged(boolean focus);

    public abstract void onOneKeyLogin();

    public abstract String getInputHint();

    /**
     * Null or empty hides the area-code panel and leaves areaCode as parsed.
     */
    public abstract ArrayList<AccountInfo> getAreaZones();

    public TextInputHelper inputController;
    /**
     * Null when no area zones were given; togglePopup and the panel click check for this.
     */
    public DropdownPopup<AccountInfo> areaZonePopup;
    public Activity activity;
    public String areaCode;
    public boolean enabled;

    /**
     * getAreaZones and getInputHint are called during this constructor, before a subclass's own
     * field initializers run, so overrides must not rely on subclass fields.
     */
    public MobileInputHelper(Activity activity, View rootView, String phone, boolean oneKeyLoginEnabled) {
        this.activity = activity;

        areaZonePopup = null;
        PhoneUtils.PhoneNumber parsedPhone = PhoneUtils.parsePhone(phone);
        areaCode = parsedPhone.countryCode;
        enabled = true;
        ArrayList<AccountInfo> areaZones = getAreaZones();
        final View areaZonePanel = rootView.findViewById(R.id.netease_mpay__mobile_international_area_zone);
        if (areaZones != null && areaZones.size() >= 1) {
            // The "86" default applies only when the selector is shown; without zones an empty
            // parsed code stays empty.
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = "86";
            }
            areaZonePanel.setVisibility(View.VISIBLE);
            final TextView areaCodeText = areaZonePanel.findViewById(R.id.netease_mpay__mobile_area_zone);
            areaCodeText.setText(PhoneUtils.withCountryPrefix(areaCode));
            final View selector = areaZonePanel.findViewById(R.id.netease_mpay__mobile_area_zone_selector);
            areaZonePopup = new AreaZonePopup(
                    this,
                    areaZones,
                    R.layout.netease_mpay__popup_country_zone_list,
                    R.id.netease_mpay__mobile_zone_list,
                    R.layout.netease_mpay__login_phone_list_item,
                    R.dimen.netease_mpay__list_item_02_height,
                    R.dimen.netease_mpay__line_05_height,
                    5,
                    R.dimen.netease_mpay__list_phone_width,
                    rootView,
                    R.dimen.netease_mpay__space_0,
                    areaCodeText
            );
            areaZonePanel.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (areaZonePopup != null) {
                        togglePopup(true);
                    }
                }
            });
            // Mirrors the panel's touch state onto the selector view; returning false leaves the
            // event to the click listener above.
            areaZonePanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            selector.setPressed(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            selector.setPressed(false);
                    }
                    return false;
                }
            });
        } else {
            areaZonePanel.setVisibility(View.GONE);
        }

        WidgetUtils.ThrottledClickListener mobileInputConfirmListener = new WidgetUtils.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onPhoneInput(getPhoneNumber());
            }
        };
        inputController = new TextInputHelper((EditText) rootView.findViewById(R.id.netease_mpay__mobile_editor),
                rootView.findViewById(R.id.netease_mpay__delete), mobileInputConfirmListener) {
            @Override
            public String normalize(String s) {
                // Example: " 131 2345 " becomes "1312345"; every space is removed, not just the
                // outer ones.
                return s.trim().replace(" ", "");
            }
        };
        inputController.setHint(getInputHint());
        // Only a non-empty parsed number is prefilled, so a phone without a number part leaves the
        // field empty.
        if (!TextUtils.isEmpty(parsedPhone.number)) {
            inputController.setText(parsedPhone.number);
        }

        View oneKeyDivider = rootView.findViewById(R.id.netease_mpay__one_pass_divider);
        View oneKeyBtn = rootView.findViewById(R.id.netease_mpay__one_pass_button);
        if (oneKeyLoginEnabled) {
            oneKeyDivider.setVisibility(View.VISIBLE);
            oneKeyBtn.setVisibility(View.VISIBLE);
            oneKeyBtn.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    onOneKeyLogin();
                }
            }.toListener());
        } else {
            oneKeyDivider.setVisibility(View.GONE);
            oneKeyBtn.setVisibility(View.GONE);
        }
    }

    /**
     * focus true asks to open the popup, false to close it; the input's focus is reported as the
     * opposite. Opening while enabled shows it and reports false once shown, or reports false at
     * once if already open; closing dismisses it and reports true unless disabled.
     */
    public void togglePopup(boolean focus) {
        if (areaZonePopup == null) {
            return;
        }
        if (focus) {
            // A disabled helper neither opens the popup nor reports focus.
            if (!enabled) {
                return;
            }
            if (!areaZonePopup.isShowing()) {
                areaZonePopup.show(activity, new DropdownPopup.ShowCallback() {
                    @Override
                    public void onShown() {
                        onInputFocusChanged(false);
                    }
                });
                // Returns here because onShown reports the focus change after the popup appears.
                return;
            }
        } else {
            if (areaZonePopup.isShowing()) {
                areaZonePopup.dismiss();
            }
            if (!enabled) {
                return;
            }
        }
        onInputFocusChanged(!focus);
    }

    public String getPhoneNumber() {
        return PhoneUtils.joinPhone(areaCode, inputController.readText());
    }

    public void disable() {
        // Runs while still enabled, so the input is reported focused once more before it is
        // switched off.
        togglePopup(false);
        WidgetUtils.hideKeyboard(activity);
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    /**
     * True when parsePhone yields an empty number part for phone.
     */
    public static boolean hasNoAreaCode(String phone) {
        return TextUtils.isEmpty(PhoneUtils.parsePhone(phone).number);
    }

}
