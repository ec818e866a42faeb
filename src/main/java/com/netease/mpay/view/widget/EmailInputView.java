/*
 * Email account field built on AccountTextInput over an AutoCompleteTextView. It adds suggestion
 * handling, which stays attached only when EmailSuggestions.isTablet is true, a clear button and
 * dropdown sizing. While suggestions are open, the window's soft input mode switches to
 * adjust-nothing and is restored on dismiss. Selecting a suggestion, typing an address ending in
 * "com", or clearing the field each creates an EmailPoller with the current elapsedRealtime and
 * interval 700. getValue normalizes the field content and writes it back before returning it.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.widget.SafeClickListener;

import org.json.JSONObject;

public class EmailInputView extends AccountTextInput {

    public Activity activity;
    public AutoCompleteTextView emailInput;
    public View clearButton;
    public TextWatcher textWatcher;
    /**
     * Applied while the suggestion dropdown has items.
     */
    public int defaultSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    /**
     * Captured once in the constructor and restored whenever the dropdown is dismissed.
     */
    public int originalSoftInputMode;
    public DropdownCallback callback;

    /**
     * Any exception is logged and swallowed, leaving the window's current mode in place.
     */
    public static void setSoftInputMode2(EmailInputView view, final int flag) {
        try {
            view.activity.getWindow().setSoftInputMode(flag);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public EmailInputView(final Activity activity, View root, DropdownCallback callback, View.OnClickListener listener, final JSONObject jsonParams) {
        // The superclass binds to the same EditText and clear view. The listeners set below
        // replace its single focus listener and clear-click listener, while its text watcher stays
        // alongside this one.
        super((EditText) root.findViewById(R.id.netease_mpay__urs_email), root.findViewById(R.id.netease_mpay__delete), listener, jsonParams);
        this.activity = activity;
        this.callback = callback;
        originalSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        emailInput = (AutoCompleteTextView) root.findViewById(R.id.netease_mpay__urs_email);
        clearButton = root.findViewById(R.id.netease_mpay__delete);
        textWatcher = EmailSuggestions.attachSuggestions(root.getContext(), emailInput, R.layout.netease_mpay__login_dropdown_urs_email_item, Integer.valueOf(R.id.netease_mpay__login_username), null, null);
        // The watcher returned by attachSuggestions is removed again unless the device counts as a
        // tablet.
        if (!EmailSuggestions.isTablet(activity)) {
            emailInput.removeTextChangedListener(textWatcher);
        }
        emailInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String email = emailInput.getText().toString();
                if (email == null) {
                    emailInput.setText("");
                } else {
                    if (!emailInput.getText().toString().equals(email)) {
                        emailInput.setText(email);
                    }
                }
                // Selection fills the field, so the clear button is refreshed before the callback
                // runs.
                updateClearButton();
                long lastPollTime = SystemClock.elapsedRealtime();
                // The poller is created with the current time and interval 700, and the instance
                // is not kept.
                new EmailPoller(EmailInputView.this, lastPollTime, 700L);
                if (EmailInputView.this.callback != null) {
                    EmailInputView.this.callback.onSelected();
                }
            }
        });
        // Replaces TextInputHelper's focus handler, so focus changes here refresh only the clear
        // button and no longer toggle cursor visibility.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });
        emailInput.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                emailInput.setCursorVisible(true);
            }
        }.toListener());
        emailInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
                String email = emailInput == null ? "" : emailInput.getText().toString().trim();
                boolean showDropView = !TextUtils.isEmpty(email) && email.contains("@") && email.endsWith("com");
                if (showDropView) {
                    long lastPollTime = SystemClock.elapsedRealtime();
                    new EmailPoller(EmailInputView.this, lastPollTime, 700L);
                }
                {   // Adjust drop down window height
                    if (emailInput != null && emailInput.getAdapter() != null) {
                        if (emailInput.getAdapter().getCount() > 0) {
                            int height;
                            int itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__list_autocomplete_item_height);
                            int dividerHeight = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__line_05_height);
                            // Height is itemHeight*n + divider*(n-1) for n up to 4, capped at four
                            // rows. With item 48 and divider 1, six suggestions give 48*4+3 = 195.
                            switch (emailInput.getAdapter().getCount()) {
                                case 1:
                                    height = itemHeight;
                                    break;
                                case 2:
                                    height = itemHeight * 2 + dividerHeight;
                                    break;
                                case 3:
                                    height = itemHeight * 3 + dividerHeight * 2;
                                    break;
                                default:
                                    height = itemHeight * 4 + dividerHeight * 3;
                                    break;
                            }
                            emailInput.setDropDownHeight(height);
                            // Stops the keyboard from resizing or panning the window while the
                            // dropdown shows; onDismiss restores the original mode.
                            setSoftInputMode2(EmailInputView.this, defaultSoftInputMode);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        emailInput.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                setSoftInputMode2(EmailInputView.this, originalSoftInputMode);
            }
        });
        // Replaces the superclass's clear handler. It also hides the button directly and starts a
        // poller like the other entry points.
        clearButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                emailInput.setText("");
                clearButton.setVisibility(View.GONE);
                long lastPollTime = SystemClock.elapsedRealtime();
                new EmailPoller(EmailInputView.this, lastPollTime, 700L);
            }
        }.toListener());
    }

    @Override
    public String getValue() {
        {
            // normalize encodes the text and may append the domain suffix, so calling getValue
            // changes what the field shows. The returned string is the field content after this
            // write.
            setText(readText());
        }
        return emailInput.getText().toString();
    }

    /**
     * Shows the button only while the field has focus and non-empty text. This check uses
     * isFocused, unlike TextInputHelper's tag-based check, and both run on each text change.
     */
    public final void updateClearButton() {
        String allText = emailInput.getText().toString();
        if (emailInput.isFocused() && (allText != null && !allText.equals(""))) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    public interface DropdownCallback {
        void onSelected();
    }
}
