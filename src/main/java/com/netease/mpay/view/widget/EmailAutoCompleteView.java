/*
 * Editor popup for an email field that offers one tappable chip per configured domain; tapping a
 * chip replaces everything after the first '@' with that domain, writes the result into both the
 * popup's editor and the original field, and confirms. Domains are normalized once in the
 * constructor, and the chip row is shown only when at least one remains; otherwise a spacer takes
 * its place. When the window gains focus, the chip row is centered or left-aligned depending on
 * whether it is narrower than the screen.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.widget.SafeClickListener;

import java.util.ArrayList;

public class EmailAutoCompleteView extends FloatEditor {

    /**
     * Normalized domains, each starting with '@', in the order given; filled by the constructor.
     */
    public ArrayList<String> emailDomains = new ArrayList<String>();

    public EmailAutoCompleteView(Context context, EditText targetEditText, int maxInputLength, String[] domains) {
        super(context, targetEditText, maxInputLength);
        // A null array or empty entries yield no chips. Each kept entry is trimmed and gains a
        // leading '@' if missing, so "example.com" and "@example.com" both become "@example.com".
        if (domains != null) {
            for (String domain : domains) {
                if (!TextUtils.isEmpty(domain)) {
                    domain = domain.trim();
                    emailDomains.add(domain.startsWith("@") ? domain : "@" + domain);
                }
            }
        }
        View space = this.findViewById(R.id.netease_mpay__space);
        View autoComplete = this.findViewById(R.id.netease_mpay__input_auto_complete);
        if (emailDomains.size() > 0) {
            LinearLayout container = this.findViewById(R.id.netease_mpay__input_auto_complete_container);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (String domain : emailDomains) {
                RelativeLayout itemView = (RelativeLayout) layoutInflater.inflate(R.layout.netease_mpay__auto_complete_email_domain, null);
                TextView domainText = itemView.findViewById(R.id.netease_mpay__input_auto_complete_domain);
                domainText.setText(domain);
                domainText.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        String email = editorText.getText().toString();
                        if (!TextUtils.isEmpty(email) && email.contains("@")) {
                            email = email.substring(0, email.indexOf("@"));
                        }
                        if (email != null) {
                            email = new StringBuilder().append(email).append(domain).toString();
                            // Both the popup editor and the field it edits receive the same text
                            // before confirm runs.
                            setTextLimited(editorText, email);
                            setTextLimited(EmailAutoCompleteView.this.targetEditText, email);
                            confirm();
                        }
                    }
                });
                container.addView(itemView);
            }
            autoComplete.setVisibility(View.VISIBLE);
            space.setVisibility(View.GONE);
        } else {
            autoComplete.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
        }

        // The input_eye view is hidden for this editor.
        findViewById(R.id.netease_mpay__input_eye).setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            LinearLayout autoCompleteContainer = findViewById(R.id.netease_mpay__input_auto_complete_container);
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point screenSize = new Point();
            windowManager.getDefaultDisplay().getSize(screenSize);
            // The container counts as narrower than the screen when its width is below the screen
            // width; e.g. a 1080-wide screen with a 720-wide container gives true and centers the
            // chips.
            boolean fullScreen = screenSize.x > autoCompleteContainer.getWidth();
            FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) (autoCompleteContainer.getLayoutParams());
            // Layout params are rewritten only when the wanted alignment differs from the current
            // horizontal gravity, so a focus gain with no change triggers no new layout.
            if (fullScreen != ((containerLayoutParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL)) {
                Logger.log("change the auto complete layout gravity");
                containerLayoutParams.gravity = fullScreen ? Gravity.CENTER : (Gravity.LEFT | Gravity.CENTER_VERTICAL);
                autoCompleteContainer.setLayoutParams(containerLayoutParams);
            }
        }
    }

}
