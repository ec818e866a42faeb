/*
 * Result returned from a payment screen under code 1012. It holds where to go next, a numeric
 * status, a PaymentResult, an optional reason and the chosen pay channel. saveToBundle writes
 * these fields and the Intent constructor reads them back; the two enums are sent as ordinals, so
 * the order of their constants must match on both ends.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.PaymentResult;
import com.netease.mpay.server.response.OrderInit;

import static com.netease.mpay.intent.BaseIntent.*;

public class PayResult extends ActivityResult {
    public enum PayRedirect {
        GAME,
        CONTINUE_PAY,
        CONTINUE_DEPOSIT,
        ORDER_RESULT,
    }

    public PayRedirect redirect;

    public int payStatus;

    public PaymentResult paymentResult;

    public String reason;

    public OrderInit.PayChannel payChannel;

    public PayResult(Intent intent) {
        super(1012);

        payStatus = getInt(intent, IntentExtra.PAY_STATUS);
        int paymentIndex = getInt(intent, IntentExtra.PAYMENT_RESULT);
        // An index outside PaymentResult's range, negative included, gives PAY_CHANNEL_UNKNOWN
        // instead of throwing.
        if (paymentIndex >= 0 && paymentIndex < PaymentResult.values().length) {
            paymentResult = PaymentResult.values()[paymentIndex];
        } else {
            paymentResult = PaymentResult.PAY_CHANNEL_UNKNOWN;
        }
        reason = getString(intent, IntentExtra.REASON);

        payChannel = (OrderInit.PayChannel) getParcelable(intent, IntentExtra.PAY_CHANNEL_DATA);

        // Any exception while indexing the redirect, such as an out-of-range ordinal, gives
        // ORDER_RESULT.
        try {
            redirect = PayRedirect.values()[getInt(intent, IntentExtra.RESULT_PAY_REDIRECT_DESTINATION)];
        } catch (Exception e) {
            redirect = PayRedirect.ORDER_RESULT;
        }
    }

    public PayResult(PayRedirect payRedirect, int payStatus, PaymentResult payResult, String reason, OrderInit.PayChannel payChannel) {
        super(1012);

        this.redirect = payRedirect;
        this.payStatus = payStatus;
        this.paymentResult = payResult;
        this.reason = reason;
        this.payChannel = payChannel;
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        putInt(bundle, IntentExtra.PAY_STATUS, payStatus);

        // A null paymentResult is replaced in the field itself, not only in the bundle, so after
        // saving the object reads PAY_CHANNEL_UNKNOWN.
        if (paymentResult == null) {
            paymentResult = PaymentResult.PAY_CHANNEL_UNKNOWN;
        }
        putInt(bundle, IntentExtra.PAYMENT_RESULT, paymentResult.ordinal());
        // An empty reason, a null channel and a null redirect are left out of the bundle.
        if (!TextUtils.isEmpty(reason)) {
            putString(bundle, IntentExtra.REASON, reason);
        }
        if (payChannel != null) {
            putParcelable(bundle, IntentExtra.PAY_CHANNEL_DATA, payChannel);
        }

        if (redirect != null) {
            putInt(bundle, IntentExtra.RESULT_PAY_REDIRECT_DESTINATION, redirect.ordinal());
        }
    }

    public boolean isGameRedirect() {
        return PayRedirect.GAME == redirect;
    }
}
