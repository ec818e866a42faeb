/*
 * One-tap login pane that shows the account and its icon and lets login proceed only while the
 * privacy box is checked. render builds the agreement sentence with tappable links and routes taps
 * on the box and on the sentence to flip the toggle. The toggle is reset to unchecked on every
 * show, so agreement has to be given again each time the pane appears.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.view.widget.ViewToggle;
import com.netease.mpay.widget.LinkSpanHelper;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

import java.util.ArrayList;

public class PrivacyLoginView extends BaseLoginView<PrivacyLoginView.PrivacyLoginData, PrivacyLoginView.PrivacyLoginListener> {

    public ViewToggle agreeCheck;

    public interface PrivacyLoginListener extends BaseLoginListener {
        void onLogin();

        void loadAccountIcon(ImageView imgView);

        void showAccount(String ruleUrl);

        void onAgreeChanged(boolean agree);

        void onOtherLogin();

        void onRuleClick();

        void onServiceClick();
    }

    /**
     * privacyName is an optional extra link label. ruleUrl is what showAccount receives when that
     * label is tapped.
     */
    public static class PrivacyLoginData {
        public String account;
        public String privacyName;
        public String ruleUrl;

        public PrivacyLoginData(String account, String privacyName, String ruleUrl) {
            this.account = account;
            this.privacyName = privacyName;
            this.ruleUrl = ruleUrl;
        }
    }

    public PrivacyLoginView(Activity activity, PrivacyLoginData initData, PrivacyLoginListener viewInterface) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_one_pass), initData, viewInterface);
    }

    @Override
    public void render() {
        listener.loadAccountIcon((ImageView) rootView.findViewById(R.id.netease_mpay__account_icon));
        ((TextView) rootView.findViewById(R.id.netease_mpay__account))
                .setText(data.account);

        rootView.findViewById(R.id.netease_mpay__login).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // While the unselected mark is showing, the listener gets the agree-to-rules
                // message instead of a login.
                if (agreeCheck.isFirstShown()) {
                    listener.onLogin();
                } else {
                    listener.showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                }
            }
        });
        rootView.findViewById(R.id.netease_mpay__login_with_other).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onOtherLogin();
            }
        });

        View selectBox = rootView.findViewById(R.id.netease_mpay__privacy_checkbox_content);
        PrivacyCheckClickListener selectBoxListener = new PrivacyCheckClickListener(this);
        selectBox.setOnClickListener(selectBoxListener);

        int linkColor = WidgetUtils.getColorCompat(activity.getResources(), R.color.netease_mpay__font_h13);
        ArrayList<LinkSpanHelper.LinkRule> linkRules = new ArrayList<>();
        // The sentence is built piece by piece: the start offset is recorded before each link
        // label and the end offset after it. For example, a 5-character prefix followed by a
        // 4-character privacyName gives the first link the offsets 5 and 9.
        StringBuilder rule = new StringBuilder(activity.getString(R.string.netease_mpay__privacy_agreed));
        // Without a privacyName, the first link and its joining word are left out, and the
        // sentence goes straight to the rules link.
        if (!TextUtils.isEmpty(data.privacyName)) {
            int len = rule.length();
            rule.append(data.privacyName);
            linkRules.add(new LinkSpanHelper.ClickLinkRule(len, rule.length(), linkColor,
                    new PrivacyLinkClickListener(1)));
            rule.append(activity.getString(R.string.netease_mpay__ji));
        }

        int len = rule.length();
        rule.append(activity.getString(R.string.netease_mpay__privacy_rule_text));
        linkRules.add(new LinkSpanHelper.ClickLinkRule(len, rule.length(), linkColor,
                new PrivacyLinkClickListener(3)));
        rule.append(activity.getString(R.string.netease_mpay__ji));

        len = rule.length();
        rule.append(activity.getString(R.string.netease_mpay__service_rule));
        linkRules.add(new LinkSpanHelper.ClickLinkRule(len, rule.length(), linkColor,
                new PrivacyLinkClickListener(2)));

        TextView agreeRule = (TextView) rootView.findViewById(R.id.netease_mpay__agree_rule);
        // The sentence shares the box's tap handler, so tapping it also flips the checkbox.
        agreeRule.setOnClickListener(selectBoxListener);
        agreeRule.setHighlightColor(WidgetUtils.getColorCompat(activity.getResources(), android.R.color.transparent));
        LinkSpanHelper.setLinkText(agreeRule, rule.toString(), linkRules);

        // The toggle is built after the handlers that read it. Those handlers only run on later
        // taps, so agreeCheck is set by then.
        agreeCheck = new ViewToggle(
                rootView.findViewById(R.id.netease_mpay__rule_selected),
                rootView.findViewById(R.id.netease_mpay__rule_unselected),
                false
        ).setListener(new PrivacyCheckChangeListener(this));
    }

    public class PrivacyLinkClickListener extends SafeClickListener {

        public int linkType;

        public PrivacyLinkClickListener(int linkType) {
            this.linkType = linkType;
        }

        /**
         * Maps the link types set in render: 1 calls showAccount with ruleUrl, 2 calls
         * onServiceClick and 3 calls onRuleClick. Any other value, or a null listener, does
         * nothing.
         */
        @Override
        public void onSafeClick(View v) {
            if (listener == null) {
                return;
            }
            if (1 == linkType) {
                listener.showAccount(data.ruleUrl);
            } else if (2 == linkType) {
                listener.onServiceClick();
            } else if (3 == linkType) {
                listener.onRuleClick();
            }
        }
    }

    @Override
    public void show() {
        // super.show runs render on the first call, so agreeCheck exists before it is reset here.
        // The null check covers a pane whose root never inflated and therefore never rendered.
        super.show();
        if (agreeCheck != null) {
            agreeCheck.showFirst(false);
        }
    }
}
