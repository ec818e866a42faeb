/*
 * Prepay intent for a deposit order, carrying a display price, the deposit order's price and the
 * DepositOrder parcel. The creating constructor always passes true as the prepay flag to
 * PrepayIntent. The Intent constructor reads the three fields back under the same keys that
 * fillBundle uses.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.server.response.DepositOrder;

public class DepositOrderIntent extends PrepayIntent {
    public String price;
    public String depositOrderPrice;
    public DepositOrder depositOrder;

    @Override
    public void fillBundle(Bundle bundle) {
        putString(bundle, IntentExtra.UID, uid);
        putBoolean(bundle, IntentExtra.IS_PREPAY, isPrepay);

        // An empty or null price is left out of the bundle, while the deposit order price and the
        // parcel are always put.
        if (!TextUtils.isEmpty(price)) {
            putString(bundle, IntentExtra.PRICE, price);
        }

        putString(bundle, IntentExtra.DEPOSIT_ORDER_PRICE, depositOrderPrice);
        putParcelable(bundle, IntentExtra.DEPOSIT_ORDER_DATA, depositOrder);
    }

    public DepositOrderIntent(Params params, String uid, String price, String depositOrderPrice, DepositOrder depositOrder) {
        super(params, uid, true);
        this.price = price;
        this.depositOrderPrice = depositOrderPrice;
        this.depositOrder = depositOrder;
    }

    public DepositOrderIntent(Intent intent) {
        super(intent);

        price = getString(intent, IntentExtra.PRICE);
        depositOrderPrice = getString(intent, IntentExtra.DEPOSIT_ORDER_PRICE);
        depositOrder = (DepositOrder) getParcelable(intent, IntentExtra.DEPOSIT_ORDER_DATA);
    }
}
