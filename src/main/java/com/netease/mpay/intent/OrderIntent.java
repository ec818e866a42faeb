/*
 * Prepay intent for an order, carrying a refer code, an order id, a price and an optional balance.
 * The creating constructor always marks it as prepay. fillBundle writes the uid and the prepay
 * flag itself, then the order fields, and the Intent constructor reads them back.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class OrderIntent extends PrepayIntent {
    public int refer;
    public String orderId;
    public String price;
    public Integer balance;

    @Override
    public void fillBundle(Bundle bundle) {
        putString(bundle, IntentExtra.UID, uid);
        putBoolean(bundle, IntentExtra.IS_PREPAY, isPrepay);

        putInt(bundle, IntentExtra.REFER, refer);

        // An empty order id or price is left out of the bundle.
        if (!TextUtils.isEmpty(orderId)) {
            putString(bundle, IntentExtra.ORDER_ID, orderId);
        }

        if (!TextUtils.isEmpty(price)) {
            putString(bundle, IntentExtra.PRICE, price);
        }

        // Only a non-null balance is written. On reading, a negative value turns balance back into
        // null, so a negative balance does not survive the round trip either.
        if (balance != null) {
            putInt(bundle, IntentExtra.BALANCE, balance);
        }
    }

    public OrderIntent(Params params, String uid, int refer, String orderId, String price, Integer balance) {
        super(params, uid, true);
        this.refer = refer;
        this.orderId = orderId;
        this.price = price;
        this.balance = balance;
    }

    public OrderIntent(Intent intent) {
        super(intent);

        refer = getInt(intent, IntentExtra.REFER);

        orderId = getString(intent, IntentExtra.ORDER_ID);
        price = getString(intent, IntentExtra.PRICE);

        balance = getInt(intent, IntentExtra.BALANCE);
        if (balance < 0) { // if <0, no balance value set in intent
            balance = null;
        }
    }
}
