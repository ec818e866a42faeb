/*
 * Base state for the payment intents: a uid and a prepay flag on top of the BaseIntent parameters,
 * written by fillBundle and read back by the Intent constructor under the UID and IS_PREPAY keys.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class PrepayIntent extends BaseIntent{
    public String uid;
    public boolean isPrepay;
    public PrepayIntent(BaseIntent.Params params, String uid, boolean isPrepay) {
        super(params);
        this.uid = uid;
        this.isPrepay = isPrepay;
    }

    public PrepayIntent(Intent from) {
        super(from);
        this.uid = getString(from, IntentExtra.UID);
        this.isPrepay = getBoolean(from, IntentExtra.IS_PREPAY);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        putString(to, IntentExtra.UID, uid);
        putBoolean(to, IntentExtra.IS_PREPAY, isPrepay);
    }
}
