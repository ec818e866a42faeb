/*
 * A plain informational dialog: one TextView with the disabled message and 16 dp of padding, set
 * as CustomDialog's contentView, with no buttons or callbacks.
 */
package com.netease.android.zennorio.gaming.view.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.netease.android.zennorio.commonui.R;

import app.ui.dialog.CustomDialog;
import app.webrtc.camera.ViewUtils;

/**
 * Tells a user who is not a PC VIP that the coin-only game is closed to them; it only informs, so
 * it closes on back or a tap outside.
 */
public class GameOnlyCoinDisableDialog extends CustomDialog {

    public GameOnlyCoinDisableDialog(Activity activity) {
        super(activity, R.style.AppTheme_DialogTheme);
        TextView text = new TextView(activity);
        int padding = ViewUtils.dpToPx(16);
        text.setPadding(padding, padding, padding, padding);
        // The text comes from the gaming module's R; the imported commonui R only supplies the
        // dialog theme.
        text.setText(com.netease.android.zennorio.gaming.R.string.gaming_only_coin_disable);
        contentView = text;
    }
}
