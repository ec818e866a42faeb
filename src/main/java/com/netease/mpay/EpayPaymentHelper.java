/*
 * Starts an Epay payment from a server payment response and reports the outcome to a
 * PaymentResultListener. startPayment first pushes the user credentials, platform signature and
 * session into EpayHelper's static setup. It then builds a helper whose callback turns each result
 * event into success or failure, and picks the pay call by the response's runtime type. The
 * listener is also told of failure directly, without contacting Epay, when the response is neither
 * quick pay nor union pay.
 */
package com.netease.mpay;

import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.mpay.server.response.PaymentResponse;
import com.netease.mpay.server.response.QuickPayResponse;
import com.netease.mpay.server.response.UnionPayResponse;
import com.netease.mpay.widget.StatTracker;

import androidx.fragment.app.FragmentActivity;

public class EpayPaymentHelper {
    public FragmentActivity context;
    public PaymentResultListener resultListener;

    public interface PaymentResultListener {
        void onSuccess();

        void onFailure();
    }

    public EpayPaymentHelper(FragmentActivity context, PaymentResultListener listener) {
        this.context = context;
        this.resultListener = listener;
    }


    public void startPayment(PaymentResponse response) {
        UserCredentials userCredentials =
                UserCredentials.initWithToken(response.accountId, response.token, response.loginKey);
        // The three static init calls run before any pay call here; times are passed as decimal
        // strings through Long.toString, so 42 becomes "42".
        EpayHelper.initUser(userCredentials);
        EpayHelper.initPlatform(response.platformId, Long.toString(response.platformTime), response.platformSign);
        EpayHelper.initSession(response.sessionId, Long.toString(response.sessionTime));

        EpayHelper epayHelper = new EpayHelper(new EpayCallBack() {
            @Override
            public void result(EpayEvent event) {
                // Success needs both biztype 1 or 802 and isSucc; any other biztype reports
                // failure even when isSucc is true.
                if (event.biztype == 1 || event.biztype == 802) {
                    if (event.isSucc) {
                        resultListener.onSuccess();
                    } else {
                        resultListener.onFailure();
                    }
                } else {
                    resultListener.onFailure();
                }
            }
        });
        // The branch is chosen by runtime subclass; only the quick pay path records a stat event,
        // and a plain PaymentResponse or any other subclass fails at once.
        if (response instanceof QuickPayResponse) {
            epayHelper.pay(context, response.orderId);
            StatTracker.trackAppResult(context, "epay");
        } else if (response instanceof UnionPayResponse) {
            epayHelper.fakeUnionPay(context, response.orderId);
        } else {
            resultListener.onFailure();
        }
    }
}
