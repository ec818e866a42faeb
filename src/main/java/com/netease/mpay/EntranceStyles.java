/*
 * Implements the pay-confirm library's ConfirmDialog with an AlertDialog built on the given
 * activity. Each show replaces the dialog reference, so dismiss and isShowing act only on the
 * latest dialog. Before any show, they report that nothing is showing.
 */
package com.netease.mpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import pay.confirm2.ConfirmDialog;
import pay.confirm2.DialogListener;

/**
 * The pay-confirm library's dialog in the SDK's style: the event's message with a confirm and a
 * cancel button, which hand the answer to the library's listener.
 */
public class EntranceStyles implements ConfirmDialog {
    public final Activity activity;
    public AlertDialog dialog;

    public EntranceStyles(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void show(String message, String okText, String cancelText, DialogListener dialogListener) {
        // No dialog is built for a finishing activity, so dialog keeps its earlier value and the
        // listener is never called.
        if (activity.isFinishing()) {
            return;
        }
        final DialogListener listener = dialogListener;
        // Builder listeners would dismiss the dialog on every click, so null is passed here and
        // the real listeners are set after show(), the point from which getButton returns the
        // buttons; setCancelable(false) also stops back presses and outside taps from closing it.
        dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(okText, null).setNegativeButton(cancelText, null).show();
        // the buttons leave the dialog to the listener, which closes it once the server has the answer
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(dialog);
            }
        });
    }
}
