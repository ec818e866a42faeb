/*
 * A modal password prompt. show fills in the tip and hint, wires the two buttons to the listener
 * and opens the dialog. showError lets the caller report a rejected password under the field while
 * the dialog stays up. Confirm hands the text to the caller, who dismisses the dialog when done.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.R;

/**
 * Asks for the account's password: the tip and hint given, an error line under the field, and
 * confirm (with the text typed) or cancel; confirming leaves the dialog open for its caller.
 */
public class PasswordDialog extends BaseDialog2 {

    public interface Listener {
        void onConfirm(String password);

        void onCancel();
    }

    public PasswordDialog(Activity activity) {
        super(activity, R.style.NeteaseMpay_AlertDialog);
        setContentView(R.layout.netease_mpay__password_dialog);
        // Not cancelable, so the back key and outside taps do not close it; the user leaves only
        // through the cancel button.
        setCancelable(false);
    }

    public void show(String tips, String hint, final Listener listener) {
        ((TextView) findViewById(R.id.netease_mpay__password_tips)).setText(tips);
        final EditText input = (EditText) findViewById(R.id.netease_mpay__password_input);
        input.setHint(hint);
        // Each call to show replaces the earlier click listeners. The field is not cleared here,
        // so it keeps any text typed before.
        findViewById(R.id.netease_mpay__password_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on, even when empty. The dialog stays open so the caller
                // can show an error or dismiss it.
                listener.onConfirm(input.getText().toString());
            }
        });
        findViewById(R.id.netease_mpay__password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so onCancel already sees it
                // closed.
                dismiss();
                listener.onCancel();
            }
        });
        show();
    }

    public void showError(int resId) {
        showError(getContext().getString(resId));
    }

    public void showError(String error) {
        TextView view = (TextView) findViewById(R.id.netease_mpay__password_error);
        view.setText(error);
        // An empty or null message hides the line and frees its space; any other message shows it.
        view.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
    }
}
