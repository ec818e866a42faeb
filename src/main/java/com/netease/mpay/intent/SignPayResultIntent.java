/*
 * Carries a sign-and-pay result with the same shape as SignPayRequestIntent: polling interval and
 * timeout from PollingIntent, a sign method and an order id. Both classes use identical extra
 * keys, so a bundle from one can be parsed as the other. Only the class chosen by the receiver
 * tells them apart.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.SignMethods;

public class SignPayResultIntent extends PollingIntent {
    public SignMethods.SignMethod signMethod;
    public String orderId;

    @Override
    public void fillBundle(Bundle out) {
        // The polling keys are written here without calling super. The sign method is put whether
        // or not it is null.
        BaseIntent.putLong(out, IntentExtra.POLLING_INTERVAL, pollingInterval);
        BaseIntent.putLong(out, IntentExtra.POLLING_TIMEOUT, pollingTimeout);
        BaseIntent.putParcelable(out, IntentExtra.SIGN_METHOD, signMethod);
        BaseIntent.putString(out, IntentExtra.ORDER_ID, orderId);
    }

    public SignPayResultIntent(Intent intent) {
        super(intent);

        signMethod = (SignMethods.SignMethod) BaseIntent.getParcelable(intent, IntentExtra.SIGN_METHOD);
        orderId = BaseIntent.getString(intent, IntentExtra.ORDER_ID);
    }

    public SignPayResultIntent(BaseIntent.Params params,
                               long pollingInterval,
                               long pollingTimeout,
                               SignMethods.SignMethod signMethod,
                               String orderId) {
        super(params, pollingInterval, pollingTimeout);

        this.signMethod = signMethod;
        this.orderId = orderId;
    }
}
