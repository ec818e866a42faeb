/*
 * Pane for setting a password on a phone account. It shows a title with the formatted phone when
 * one is given, and it checks the typed password locally before handing it to
 * MobileSetPassListener. Every failed check ends in listener.showMessage with a message specific
 * to that failure, so onPasswordSubmit only receives passwords that passed all checks.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.view.widget.PasswordInputView;
import com.netease.mpay.widget.SafeClickListener;

public class MobileSetPassView extends BaseLoginView<String, MobileSetPassView.MobileSetPassListener> {

    public PasswordInputView passEditor;

    public interface MobileSetPassListener extends BaseLoginListener {
        void onPasswordSubmit(String password);
    }

    public MobileSetPassView(Activity activity, String mobile, MobileSetPassListener listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__mobile_set_pass), mobile, listener);
    }

    @Override
    public void render() {
        TextView title = (TextView) rootView.findViewById(R.id.netease_mpay__title);
        // A null or empty phone hides the title instead of formatting an empty number.
        if (!TextUtils.isEmpty(data)) {
            title.setText(activity
                    .getString(R.string.netease_mpay__set_pass_title, PhoneUtils.formatDisplayPhone(data)));
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        final SafeClickListener setPassAction = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String messageContent = "";
                String localPassword = passEditor.readText();
                // The checks run in a fixed order and stop at the first failure: empty input
                // first, then characters, then length. So "ab c" reports an illegal character
                // rather than a bad size, because the space fails before the length is looked at.
                if (!localPassword.equals("")) {
                    // only visible ASCII characters are allowed
                    boolean printable = true;
                    for (char c : localPassword.toCharArray()) {
                        // '!' to '~' is printable ASCII without the space, so spaces, tabs and any
                        // non-ASCII letter all fail here.
                        if (c < '!' || c > '~') {
                            printable = false;
                            break;
                        }
                    }
                    if (printable) {

                        // Both bounds are inclusive: passwords of 6 and 16 characters pass, while
                        // 5 or 17 characters get the size message.
                        boolean flag = localPassword.length() >= 6
                                && localPassword.length() <= 16;

                        if (flag) {
                            listener.onPasswordSubmit(localPassword);
                            return;
                        } else {
                            messageContent = activity.getString(R.string.netease_mpay__login_err_password_size);
                        }
                    } else {
                        messageContent = activity.getString(R.string.netease_mpay__login_err_password_illeagal_character);
                    }
                } else {
                    messageContent = activity.getString(R.string.netease_mpay__login_input_password);
                }

                listener.showMessage(messageContent);
            }
        };

        // The editor and the set button below share the same validating action, so both paths run
        // identical checks.
        passEditor = new PasswordInputView(
                rootView.findViewById(R.id.netease_mpay__pass_editor),
                setPassAction,
                new GlobalConfigStore(activity).getCommonConfig().inputConfig
        );
        passEditor.setHint(activity.getString(R.string.netease_mpay__set_mobile_pass_hint));

        rootView.findViewById(R.id.netease_mpay__set).setOnClickListener(setPassAction);
    }
}
