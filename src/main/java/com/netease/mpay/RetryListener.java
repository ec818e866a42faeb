package com.netease.mpay;

import android.content.DialogInterface;

/**
 * Retries the QR fetch with the string handed over by onUrl, at the same size.
 */
public class RetryListener implements DialogInterface.OnClickListener {

    public final QrCodeCallback owner;
    public final String code;

    public RetryListener(QrCodeCallback owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reuses the owner's size so the new image fits the same view.
        owner.page.fetchQrCode(code, owner.qrCodeSize);
    }
}
