/*
 * Shows a centered dialog that cannot be cancelled, telling the user their real-name information
 * failed verification. The static show builds the dialog, displays it and plays a sound.
 * buildDialog returns null when the activity is destroyed, in which case nothing is shown. Tagged
 * spans in the message are parsed, and a click on the URS real-name span forwards to the confirm
 * listener. The single button dismisses the dialog and then calls the close listener.
 */
package com.netease.mpay.anti_addiction;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.anti_addiction.wigdet.AntiAddictionStyles;
import com.netease.mpay.anti_addiction.wigdet.NtSdkTagParser;
import com.netease.mpay.skin.SkinLayoutFactory;
import com.netease.mpay.widget.BaseDialog2;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.sound.SoundBox;

/**
 * 实名信息无法通过校验提示对话框
 */
public class InvalidRealnameDialog {

    public Activity activity;
    public String message;
    public View.OnClickListener confirmListener;
    public View.OnClickListener closeListener;

    public InvalidRealnameDialog(Activity activity, String message, final View.OnClickListener confirmListener, View.OnClickListener closeListener) {
        this.activity = activity;
        this.message = message;
        this.confirmListener = confirmListener;
        this.closeListener = closeListener;
    }

    /**
     * The sound plays only when a dialog was actually built and shown.
     */
    public static void show(Activity activity, String message, final View.OnClickListener confirmListener, View.OnClickListener closeListener) {
        InvalidRealnameDialog app = new InvalidRealnameDialog(activity, message, confirmListener, closeListener);
        Dialog dlg = app.buildDialog();
        if (dlg != null) {
            dlg.show();
            SoundBox.getInstance().playSound(2);
        }
    }

    public Dialog buildDialog() {
        // Returning null here makes show skip both the display and the sound on a destroyed
        // activity.
        if (WidgetUtils.isActivityDestroyed(activity)) {
            return null;
        }

        final Dialog dialog = new BaseDialog2(activity, R.style.NeteaseMpay_AntiAddiction_Window);
        // The skin factory is installed on the inflater before setContentView, so the layout is
        // inflated through it.
        SkinLayoutFactory.install(dialog.getLayoutInflater(), new SkinLayoutFactory());

        Window dlgWindow = dialog.getWindow();
        dlgWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlgWindow.setGravity(Gravity.CENTER);

        dialog.setContentView(R.layout.netease_mpay__anti_addiction_invalid_realname_verify_dialog);
        // Back presses cannot close the dialog, so the button is the only path that dismisses it
        // and notifies closeListener.
        dialog.setCancelable(false);

        final TextView messageView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_message);
        NtSdkTagParser.SpanHandler r = new NtSdkTagParser.SpanHandler(messageView, new NtSdkTagParser.OnSpanClickListener() {
            @Override
            public void onRealnameClicked() {
            }

            @Override
            public void onUrsRealnameClicked(String tag) {
                // A span click does not dismiss the dialog; the message view is passed as the
                // clicked view.
                if (confirmListener != null) {
                    confirmListener.onClick(messageView);
                }
            }

            @Override
            public void onFFRulesClicked(String tag) {

            }
        });
        NtSdkTagParser.applySpans(NtSdkTagParser.parse(message), AntiAddictionStyles.getTagStyle(activity), r);

        Button authBtn = (Button) dialog.findViewById(R.id.netease_mpay__i_know);
        authBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View clickView) {
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed.
                dialog.dismiss();
                if (closeListener != null) {
                    closeListener.onClick(clickView);
                }

            }
        });
        return dialog;
    }
}
