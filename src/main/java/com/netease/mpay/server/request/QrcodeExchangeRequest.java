/*
 * Exchanges a scanned QR login code for a token. The code is encrypted with the device key once,
 * in the constructor, and only the encoded ciphertext is kept and sent along with the device and
 * game ids.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.Cipher2;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class QrcodeExchangeRequest extends RequestFields {

    public String gameId;
    public String deviceId;
    public String encryptCode;

    public QrcodeExchangeRequest(
            final String gameId,
            final String deviceId,
            final byte[] deviceKey,
            final String code) {
        super("/api/users/login/qrcode/exchange_token", null);
        this.gameId = gameId;
        this.deviceId = deviceId;

        // code must not be null; neither the raw code nor the device key is stored on the request.
        encryptCode = ByteEncoder.encode(Cipher2.encrypt(code.getBytes(), deviceKey));
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("game_id", gameId));
        params.add(new NameValuePair("encrypt_code", encryptCode));
        // The parent's pairs follow these three.
        super.appendParams(params);
    }
}
