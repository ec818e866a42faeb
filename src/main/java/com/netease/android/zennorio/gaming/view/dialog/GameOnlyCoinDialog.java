/*
 * A dialog whose content is one padded TextView with the coin-only message, built in the
 * constructor and handed to CustomDialog through contentView. It keeps the activity and an
 * optional checkCallback for the code that runs the coin and VIP checks; the constructor runs no
 * check itself.
 */
package com.netease.android.zennorio.gaming.view.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.netease.android.zennorio.commonui.R;

import app.ui.dialog.CustomDialog;
import app.webrtc.camera.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shown before a game that is paid for with cloud coins only. The coin and VIP checks report to
 * checkCallback: true when the user may go on, false when a check failed.
 */
public class GameOnlyCoinDialog extends CustomDialog {
    public final String tag = "GameOnlyCoinDialog";
    public final Activity activity;
    /** Optional; told the result of the coin or VIP check. */
    public Function1<Boolean, Unit> checkCallback;

    public GameOnlyCoinDialog(Activity activity) {
        super(activity, R.style.AppTheme_DialogTheme);
        this.activity = activity;
        TextView text = new TextView(activity);
        // 16 dp converted to pixels, used on all four sides.
        int padding = ViewUtils.dpToPx(16);
        text.setPadding(padding, padding, padding, padding);
        // The text comes from the gaming module's R, not from the commonui R imported for the
        // style.
        text.setText(com.netease.android.zennorio.gaming.R.string.gaming_only_coin);
        contentView = text;
    }
}
