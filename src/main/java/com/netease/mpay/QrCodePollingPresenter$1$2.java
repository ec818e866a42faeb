/*
 * Retry listener that asks the outer QrCodePollingPresenter, reached as parent.this$0, to request
 * a QR code again using the ScanCodeResponse it was built with.
 */
package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.server.response.ScanCodeResponse;

public class QrCodePollingPresenter$1$2 implements DialogInterface.OnClickListener {
    public final QrCodePollingPresenter$1 parent;
    public final ScanCodeResponse response;

    public QrCodePollingPresenter$1$2(QrCodePollingPresenter$1 parent, ScanCodeResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.this$0.requestQrCode(response);
    }

}
