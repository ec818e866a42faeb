/*
 * Goes straight to result polling: it reads a SignPayResultIntent and, on create, builds the flow
 * from the intent's sign method and order id and starts the first check.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.SignPayResultIntent;

public class SignOnlyActivity extends BaseSignActivity<SignPayResultIntent> {

    public SignOnlyActivity(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
    }

    @Override
    public SignPayResultIntent parseIntent(Intent data) {
        return new SignPayResultIntent(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Either value may be absent. With neither, the query page opens and no check runs.
        getOrCreateFlow(((SignPayResultIntent) intent).signMethod, ((SignPayResultIntent) intent).orderId).startPolling();
    }
}
