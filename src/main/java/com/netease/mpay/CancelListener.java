/*
 * Handles the cancel button of the dialog shown when fetching the QR code fails, reporting a user
 * cancellation that redirects to the order result.
 */
package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.intent.PayResult;

public class CancelListener implements DialogInterface.OnClickListener {

    public final QrCodeCallback owner;

    public CancelListener(QrCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.page.payHelper.notifyCancel(PayResult.PayRedirect.ORDER_RESULT);
    }
}
