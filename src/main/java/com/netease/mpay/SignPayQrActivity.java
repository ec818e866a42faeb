/*
 * Opens the QR-code sign screen first, then turns its SignResult into a result page or into pay
 * polling. onCreate records whether an order id is present and launches the QR activity with
 * request code 1. onActivityResult builds the flow once through getOrCreateFlow and then either
 * polls the order or shows a result page.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.OrderPollingIntent2;
import com.netease.mpay.intent.SignPayRequestIntent;
import com.netease.mpay.intent.SignResult;
import com.netease.mpay.view.login.SignResultPage;

public class SignPayQrActivity extends BaseSignActivity<SignPayRequestIntent> {
    /**
     * True when the request carries a non-empty order id, so signing is followed by a payment
     * check.
     */
    public boolean hasPayTarget;

    public SignPayQrActivity(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
    }

    @Override
    public SignPayRequestIntent parseIntent(Intent data) {
        return new SignPayRequestIntent(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);
        // A result that is not a SignResult is handed back through finishWith, and no result page
        // opens.
        if (result == null || !(result instanceof SignResult)) {
            result.finishWith(activity);
            return;
        }
        final SignResultPage.ResultState state;
        SignPayFlow flow;
        switch (((SignResult) result).result) {
            case SUCCESS:
                if (hasPayTarget) {
                    // After a successful sign only the order needs checking, so the flow gets no
                    // sign item and startPolling shows QUERY_PAY_ONLY.
                    flow = getOrCreateFlow(null, ((SignPayRequestIntent) intent).orderId);
                    flow.startPolling();
                } else {
                    flow = getOrCreateFlow(((SignPayRequestIntent) intent).signMethod, null);
                    flow.showResult(new ResultEvent(SignResultPage.ResultState.SIGN_ONLY_SUCCESS));
                }
                return;
            case UNKNOWN:
                state = SignResultPage.ResultState.SIGN_ONLY_UNKNOWN;
                // Both items are queued here, so closing the SIGN_ONLY_UNKNOWN page when an order
                // is present ends as pay unknown in notifyResult.
                flow = getOrCreateFlow(((SignPayRequestIntent)intent).signMethod, ((SignPayRequestIntent)intent).orderId);
                break;
            case FAILURE:
                if (hasPayTarget) {
                    // When an order is present, a sign failure is shown as a pay failure, which
                    // notifyResult reports through PayResultDispatcher.
                    state = SignResultPage.ResultState.SIGN_PAY_FAILURE;
                    flow = getOrCreateFlow(((SignPayRequestIntent)intent).signMethod, ((SignPayRequestIntent)intent).orderId);
                } else {
                    state = SignResultPage.ResultState.SIGN_ONLY_FAILURE;
                    flow = getOrCreateFlow(((SignPayRequestIntent)intent).signMethod, ((SignPayRequestIntent)intent).orderId);
                }
                break;
            default:
                return;
        }
        flow.showResult(new ResultEvent(state));
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        hasPayTarget = !TextUtils.isEmpty(((SignPayRequestIntent) intent).orderId);
        ActivityLauncher.launch(
                activity,
                ActivityLauncher.ActivityTarget.SignPayQrCodeActivity,
                new OrderPollingIntent2(((SignPayRequestIntent)intent).getParams(),
                        ((SignPayRequestIntent)intent).orderId,
                        ((SignPayRequestIntent)intent).signMethod,
                        ((SignPayRequestIntent)intent).pollingInterval,
                        ((SignPayRequestIntent)intent).pollingTimeout),
                null, 1);
    }
}
