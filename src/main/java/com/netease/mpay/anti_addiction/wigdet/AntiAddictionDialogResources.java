/*
 * Supplies the fixed resource ids the confirm dialog is built from, through DialogLayout.
 */
package com.netease.mpay.anti_addiction.wigdet;

import com.netease.mpay.R;

/**
 * The anti-addiction confirm dialog: a title line, the tagged message and two buttons split by a
 * divider.
 */
public class AntiAddictionDialogResources implements DialogLayout {
    @Override
    public int getThemeId() {
        return R.style.NeteaseMpay_AntiAddiction_Window;
    }

    @Override
    public int getLayoutId() {
        return R.layout.netease_mpay__anti_addiction_confirm_dialog;
    }

    @Override
    public int getMessageViewId() {
        // The plain message goes into the title view; the tagged, spanned message goes into the
        // alert message view.
        return R.id.netease_mpay__title;
    }

    @Override
    public int getSpannedMessageViewId() {
        return R.id.netease_mpay__alert_message;
    }

    @Override
    public int getPositiveButtonId() {
        return R.id.netease_mpay__alert_positive;
    }

    @Override
    public int getNegativeButtonId() {
        return R.id.netease_mpay__alert_negative;
    }

    @Override
    public int getButtonDividerId() {
        return R.id.netease_mpay__alert_btn_divider;
    }
}
