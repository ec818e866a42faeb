/*
 * Receives the pay event queried for a JSON-id scan. On success it converts the event into a
 * QrPayInfoResponse and opens the pay screen as "webPay" with request code 2, whose ResultCode1015
 * reply maps to finish code 8. On failure it logs the code and message and shows the error dialog,
 * whose OK button ends the flow with code 999.
 */
package com.netease.mpay.codescanner;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.Logger;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.QrCodePayIntent;
import com.netease.mpay.intent.QrCodeScannerIntent;
import com.netease.mpay.server.response.QrPayInfoResponse;
import pay.confirm2.PayEvent;
import pay.confirm2.ResultListener2;

public class QrCodeFetchCallback implements ResultListener2 {

    public final CodeScanActivity activity;

    public QrCodeFetchCallback(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayEvent payEvent) {
        Logger.info("getQrCodeInfo onSuccess: " + payEvent);
        // The pay screen takes the same response type that the uuid login task delivers, so both
        // paths share OrderPayAction.
        QrPayInfoResponse result = QrPayInfoResponse.fromPayEvent(payEvent);

        ActivityLauncher.launch(this.activity.activity,
                ActivityLauncher.ActivityTarget.ScanCodePayActivity,
                new QrCodePayIntent(new BaseIntent.Params(((QrCodeScannerIntent) this.activity.intent).getGameId(),
                        "webPay",
                        ((QrCodeScannerIntent) this.activity.intent).getConfig()),
                        new QrCodePayIntent.OrderPayAction(result)),
                null, 2);
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        Logger.info("getQrCodeInfo onFailed: " + errorCode + " " + errorMessage);
        this.activity.showErrorDialog(errorMessage);
    }
}
