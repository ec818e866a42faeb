/*
 * Submitting an order runs ProfileTask2 with this page as the callback, passing the game id, user
 * type and order id from the intent, which must be a PayOrderIntent, together with the payment
 * token.
 */
package com.netease.mpay;

import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.login2.ProfileTask2;

import androidx.fragment.app.FragmentActivity;

public class AuthRequestPage extends AlipayActivity {

    public AuthRequestPage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void submitOrder() {
        new ProfileTask2(activity, ((PayOrderIntent) intent).getGameId(), ((PayOrderIntent) intent).getUserType(), payInfo.token,
                ((PayOrderIntent) intent).orderId, this).execute();
    }
}
