/*
 * Adds to the payment data how the payment runs; isValid combines the mode flag with the sessionId
 * inherited from PaymentResponse.
 */
package com.netease.mpay.server.response;

import android.text.TextUtils;

/**
 * The server's answer on how an order is paid by epay: in the wallet app (native, with its
 * session, as a QuickPayResponse or UnionPayResponse) or on a pay page (payUrl).
 */
public class AccountInfoResponse extends PaymentResponse {
    public boolean nativePay;
    public String payUrl;
    public String deviceId;

    public boolean isNativePay() {
        return nativePay;
    }

    /** A native payment the wallet can run: it has a session. */
    public boolean isValid() {
        // A null or empty sessionId makes this false even when nativePay is true.
        return nativePay && !TextUtils.isEmpty(sessionId);
    }
}
