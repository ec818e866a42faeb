/*
 * Wraps a PaymentCallback and records an order-finish statistic for orderId after forwarding each
 * result.
 */
package com.netease.mpay;

import com.netease.mpay.widget.StatTracker;

public class MpayApi$40 implements PaymentCallback {
    public final MpayApi api;

    public final PaymentCallback callback;

    public final String orderId;

    public MpayApi$40(final MpayApi api, PaymentCallback paymentCallback, String orderId) {
        this.api = api;
        callback = paymentCallback;
        this.orderId = orderId;
    }

    @Override
    public void onFinish(int responseCode, PaymentResult paymentResult) {
        // With no wrapped callback, nothing is forwarded and no statistic is recorded.
        if (callback != null) {
            callback.onFinish(responseCode, paymentResult);
            // Success is checked first; otherwise the PAY_CHANNEL_UNKNOWN instance, compared by
            // identity, gives unknown, and anything else gives fail.
            String status = paymentResult.isSuccess() ? "success" : PaymentResult.PAY_CHANNEL_UNKNOWN == paymentResult ? "unknown" : "fail";
            StatTracker.trackOrderFinish(api.activity, orderId, status);
        }
    }
}
