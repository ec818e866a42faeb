/*
 * Carries a sign-and-pay request: the polling settings inherited from PollingIntent plus a sign
 * method and an order id. The Intent constructor lets PollingIntent read the interval and timeout,
 * then reads the two extras of its own. fillBundle writes all four keys directly.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.SignMethods;

public class SignPayRequestIntent extends PollingIntent {
    public SignMethods.SignMethod signMethod;
    public String orderId;

    @Override
    public void fillBundle(Bundle out) {
        // The polling keys are written here instead of through super.fillBundle. Unlike
        // OrderPollingIntent2, the sign method is put even when it is null.
        BaseIntent.putLong(out, IntentExtra.POLLING_INTERVAL, pollingInterval);
        BaseIntent.putLong(out, IntentExtra.POLLING_TIMEOUT, pollingTimeout);
        BaseIntent.putParcelable(out, IntentExtra.SIGN_METHOD, signMethod);
        BaseIntent.putString(out, IntentExtra.ORDER_ID, orderId);
    }

    public SignPayRequestIntent(Intent intent) {
        // PollingIntent reads the interval and timeout first. Only the sign method and order id
        // are read here.
        super(intent);

        signMethod = (SignMethods.SignMethod) BaseIntent.getParcelable(intent, IntentExtra.SIGN_METHOD);
        orderId = BaseIntent.getString(intent, IntentExtra.ORDER_ID);
    }

    public SignPayRequestIntent(BaseIntent.Params params,
                                long pollingInterval,
                                long pollingTimeout,
                                SignMethods.SignMethod signMethod,
                                String orderId) {
        super(params, pollingInterval, pollingTimeout);

        this.signMethod = signMethod;
        this.orderId = orderId;
    }
}
