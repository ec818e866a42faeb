/*
 * Moves each payment result onto the given Handler's thread before handing it to the wrapped
 * callback. The parameters are final so the posted Runnable can capture them.
 */
package com.netease.mpay;

import android.os.Handler;

public class MpayApi$41 implements PaymentCallback {
    public final Handler handler;

    public final PaymentCallback callback;

    public MpayApi$41(MpayApi api, Handler handler, PaymentCallback paymentCallback) {
        this.handler = handler;
        callback = paymentCallback;
    }

    @Override
    public void onFinish(final int responseCode, final PaymentResult paymentResult) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(responseCode, paymentResult);
            }
        });
    }
}
