/*
 * Shows a modal dialog asking the user to agree to the service rules and reports the choice to a
 * Listener. show builds the message from two strings, with the rules part as a clickable link that
 * calls onRuleClick. The agree and refuse buttons dismiss the dialog before calling onAgree or
 * onRefuse. With a null listener, clicks only dismiss.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.ActivityUtil;
import com.netease.mpay.R;
import com.netease.mpay.widget.LinkSpanHelper;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

public class ServiceRuleDialog {

    public Activity activity;

    public Listener listener;

    public interface Listener {
        void onAgree();

        void onRefuse();

        void onRuleClick();
    }

    public ServiceRuleDialog(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }


    public void show() {
        final Dialog dialog;
        dialog = ActivityUtil.createDialog(this.activity, true);
        // Not cancelable, so the back key and outside taps cannot close it, and only the two
        // buttons do.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.netease_mpay__confirm_service_rule_dialog);
        TextView rulesTextView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_message);

        // A transparent highlight color removes the tap highlight drawn over the link text.
        rulesTextView.setHighlightColor(WidgetUtils.getColorCompat(this.activity.getResources(),
                android.R.color.transparent));
        StringBuilder rulesStringBuilder = new StringBuilder(activity.getString(R.string.netease_mpay__privacy_agreed));
        // Example: if the agreed text has 10 characters and the rule text 6, the link covers
        // positions 10 to 16, which is only the appended rule text.
        int from = rulesStringBuilder.length();
        rulesStringBuilder.append(activity.getString(R.string.netease_mpay__service_rule));
        LinkSpanHelper.setLinkRules(rulesTextView, rulesStringBuilder.toString(),
                new LinkSpanHelper.ClickLinkRule(from,
                        rulesStringBuilder.length(),
                        WidgetUtils.getColorCompat(activity.getResources(), R.color.netease_mpay__font_h5),
                        new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                // The rule link does not dismiss the dialog, so the user can read
                                // the rules and still choose afterwards.
                                if (listener != null) {
                                    listener.onRuleClick();
                                }
                            }
                        }));

        Button ok = (Button) dialog.findViewById(R.id.netease_mpay__alert_positive);
        ok.setText(R.string.netease_mpay__agree);
        ok.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Dismissed before the listener runs, and only while showing, so a second click
                // does not dismiss again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onAgree();
                }
            }
        }.toListener());

        Button cancel = (Button) dialog.findViewById(R.id.netease_mpay__alert_negative);
        cancel.setText(R.string.netease_mpay__refuse);
        cancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Same order as agree: dismiss first, then notify.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        }.toListener());
        dialog.show();
    }
}
