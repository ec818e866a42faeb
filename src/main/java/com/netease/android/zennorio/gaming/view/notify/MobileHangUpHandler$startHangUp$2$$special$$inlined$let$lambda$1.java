/*
 * Click listener for the hang-up dialog's button. On a click it reads the checkbox inside the
 * dialog, stores "mobile_hang_up_after" as "true" in the cg_independent_config preferences when
 * the box is checked, dismisses the dialog, and then reports a new MobileHangUpResp to the
 * listener of the handler reached through callback.
 */
package com.netease.android.zennorio.gaming.view.notify;

import android.view.View;
import android.widget.CheckBox;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.MobileHangUpResp;

import app.gaming.ball.HangUpSuccessCallback;
import app.ui.dialog.CustomDialog;

/**
 * The button of the dialog shown after a hang-up started: remembers "do not show again" when it is
 * checked, closes the dialog and tells the handler's listener.
 */
public final class MobileHangUpHandler$startHangUp$2$$special$$inlined$let$lambda$1 implements View.OnClickListener {
    public final CustomDialog dialog;
    public final HangUpSuccessCallback<?> callback;

    public MobileHangUpHandler$startHangUp$2$$special$$inlined$let$lambda$1(CustomDialog dialog, HangUpSuccessCallback<?> callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        CheckBox noHint = dialog.findViewById(R.id.gaming_hang_up_after_radio_btn);
        // A missing or unchecked box writes nothing, so a value stored earlier stays as it is.
        if (noHint != null && noHint.isChecked()) {
            // Mode 0 is MODE_PRIVATE. apply writes in the background, so the click does not wait
            // on the disk.
            CGApp.getApplication().getSharedPreferences("cg_independent_config", 0).edit()
                    .putString("mobile_hang_up_after", "true").apply();
        }
        dialog.dismiss();
        // The listener is read at click time, so one set after the dialog opened is still told.
        // With none, the result is dropped.
        MobileHangUpHandler.HangUpListener listener = callback.handler.listener;
        if (listener != null) {
            listener.onResult(new MobileHangUpResp());
        }
    }
}
