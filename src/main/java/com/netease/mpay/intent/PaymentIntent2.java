/*
 * Carries payment state between activities: the prepay uid and flag, an order id, a pay method, a
 * sign-pay flag and a PaymentCallback. The callback is passed as an id from the ApiManager payment
 * registry.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.PaymentCallback;

public class PaymentIntent2 extends PrepayIntent{
    public String orderId;
    public String payMethod;
    public boolean isSignPay;
    public PaymentCallback payCallback;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        putString(to, IntentExtra.UID, uid);
        putBoolean(to, IntentExtra.IS_PREPAY, isPrepay);
        putString(to, IntentExtra.ORDER_ID, orderId);
        // The pay method is left out when null, while the sign-pay flag is always written.
        if (payMethod != null) {
            putString(to, IntentExtra.PAY_METHOD, payMethod);
        }
        putBoolean(to, IntentExtra.IS_SIGN_PAY, isSignPay);
        if (payCallback != null) {
            // Registration happens each time the bundle is filled; the Intent constructor reads an
            // id of -1 as no callback.
            putLong(to, IntentExtra.PAY_CALLBACK_ID, ApiManager.getInstance().paymentCallbacks.register(payCallback));
        }
    }


    public PaymentIntent2(Intent from) {
        super(from);
        orderId = getString(from, IntentExtra.ORDER_ID);
        payMethod = getString(from, IntentExtra.PAY_METHOD);
        isSignPay = getBoolean(from, IntentExtra.IS_SIGN_PAY);
        long callbackId = getLong(from, IntentExtra.PAY_CALLBACK_ID);
        payCallback = callbackId == -1 ? null : ApiManager.getInstance().paymentCallbacks.get(callbackId);
    }

    public PaymentIntent2(BaseIntent.Params params, String uid, String orderId,
                          String payMethod, boolean isPrepay, PaymentCallback payCallback) {
        super(params, uid, isPrepay);
        this.orderId = orderId;
        this.payMethod = payMethod;
        // Sign pay starts off and is switched on through setSignPay, which returns this for
        // chaining.
        this.isSignPay = false;
        this.payCallback = payCallback;
    }

    public PaymentIntent2 setSignPay(boolean isSignPay) {
        this.isSignPay = isSignPay;
        return this;
    }

}
