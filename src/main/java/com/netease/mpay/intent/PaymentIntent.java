/*
 * Passes an order id and a payment callback to the payment activity. A callback object cannot
 * travel in a Bundle, so fillBundle registers it with ApiManager's paymentCallbacks and stores the
 * returned id. The Intent constructor then looks the callback up again by that id.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.PaymentCallback;

public class PaymentIntent extends BaseIntent {

    public String orderId;
    public PaymentCallback callback;

    public PaymentIntent(Intent intent) {
        super(intent);
        orderId = getString(intent, IntentExtra.ORDER_ID);
        long callbackId = getLong(intent,IntentExtra.PAY_CALLBACK_ID);
        callback = callbackId!= -1 ? ApiManager.getInstance().paymentCallbacks.get(callbackId) : null;
    }

    public PaymentIntent(Params params, String orderId, PaymentCallback callback) {
        super(params);
        this.orderId = orderId;
        this.callback = callback;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        putString(bundle, IntentExtra.ORDER_ID, orderId);
        // -1 stands for no callback and the receiver maps it back to null without a lookup; each
        // toBundle call runs register again.
        long ret = callback != null ? ApiManager.getInstance().paymentCallbacks.register(callback) : -1;
        putLong(bundle,IntentExtra.PAY_CALLBACK_ID, ret);
    }
}
