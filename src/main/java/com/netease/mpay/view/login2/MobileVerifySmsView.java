/*
 * SMS verification pane for a phone number. It builds the code editor with a send action and a
 * verify action, wires the assist link and the optional skip link, and asks the listener to send a
 * code. Sending goes through onSmsCallback with a VerifySmsCallback, whose request notice starts
 * the editor's countdown. The entered code goes to onCodeSubmit.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.view.widget.SmsVerifyController;
import com.netease.mpay.widget.SafeClickListener;

public class MobileVerifySmsView extends BaseLoginView<MobileVerifySmsView.MobileVerifyData, MobileVerifySmsView.MobileVerifyListener> {

    public SmsVerifyController codeEditor;

    /**
     * phone fills the title and is hidden when empty. skipHidden hides both the skip link and its
     * divider.
     */
    public static class MobileVerifyData {
        public String phone;
        public boolean skipHidden;

        public MobileVerifyData(String phone, boolean skipHidden) {
            this.phone = phone;
            this.skipHidden = skipHidden;
        }
    }

    public interface MobileVerifyListener extends BaseLoginListener {
        void onAssistClick();

        void onSmsCallback(SmsLoginView.SmsLoginCallback callback);

        void onCodeSubmit(String code);

        void onSkipClick();
    }

    public MobileVerifySmsView(Activity activity, MobileVerifyData initData, MobileVerifyListener viewInterface) {
        super(activity, activity.findViewById(R.id.netease_mpay__mobile_verify), initData, viewInterface);
    }

    @Override
    public void render() {
        TextView title = (TextView) rootView.findViewById(R.id.netease_mpay__title);
        if (!TextUtils.isEmpty(data.phone)) {
            title.setText(activity.getString(
                    R.string.netease_mpay__verify_sms_title,
                    PhoneUtils.formatDisplayPhone(data.phone)));
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        SafeClickListener verifyAction = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onCodeSubmit(codeEditor.readText());
            }
        };

        // Each send tap hands the listener a fresh VerifySmsCallback, so the countdown starts
        // again once the listener reports the new request.
        SafeClickListener smsAction = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onSmsCallback(new VerifySmsCallback(MobileVerifySmsView.this));
            }
        };

        codeEditor = new SmsVerifyController(activity, rootView.findViewById(R.id.netease_mpay__sms_editor), smsAction, verifyAction);
        codeEditor.setHint(activity.getString(R.string.netease_mpay__urs_login_sms_hint));

        // The verify button shares verifyAction with the editor, so both submit the editor's
        // current text.
        rootView.findViewById(R.id.netease_mpay__verify).setOnClickListener(verifyAction);

        View assist = rootView.findViewById(R.id.netease_mpay__assist);
        View skipDivider = rootView.findViewById(R.id.netease_mpay__divider);
        View skip = rootView.findViewById(R.id.netease_mpay__skip);

        assist.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onAssistClick();
            }
        });
        // With skipHidden set, the skip link and its divider are both hidden and no skip handler
        // is attached.
        if (data.skipHidden) {
            skipDivider.setVisibility(View.GONE);
            skip.setVisibility(View.GONE);
        } else {
            skipDivider.setVisibility(View.VISIBLE);
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onSkipClick();
                }
            }.toListener());
        }

        // Rendering ends by requesting a code, so the first show of this pane starts a send
        // through the listener without any tap. Later shows don't, since render runs only once.
        listener.onSmsCallback(new VerifySmsCallback(this));
    }
}
