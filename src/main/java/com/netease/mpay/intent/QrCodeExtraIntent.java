/*
 * Carries extra QR scanner data and an optional QR pay-info response. The response writes its own
 * extras in fillBundle, and QrPayInfoResponse.fromIntent rebuilds it from the Intent.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.QrPayInfoResponse;

public class QrCodeExtraIntent extends AuthIntent {
    public String extraData;
    public QrPayInfoResponse response;

    public QrCodeExtraIntent(Params params, String extraData, QrPayInfoResponse response) {
        super(params, null, null, false);
        this.extraData = extraData;
        this.response = response;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        putString(bundle, IntentExtra.QR_CODE_SCANNER_EXTRA_DATA, extraData);
        // When present, the response adds its own keys to the same bundle; when null only the
        // extra data string is written here.
        if (response != null) {
            response.fillBundle(bundle);
        }
    }

    public QrCodeExtraIntent(Intent intent) {
        super(intent);
        extraData = getString(intent, IntentExtra.QR_CODE_SCANNER_EXTRA_DATA);
        response = QrPayInfoResponse.fromIntent(intent);
    }
}
