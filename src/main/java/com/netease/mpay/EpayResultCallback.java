/*
 * Chooses how an epay order is paid, based on the account-info response. A native-pay account runs
 * EpayPaymentHelper in place and reports 1 on success or 0 on failure to
 * SignPayDispatchPresenter.handleResult. Any other account opens the Epay activity with the
 * response's pay URL, under request code 4. A failed lookup reports status 2.
 */
package com.netease.mpay;

import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.AccountInfoResponse;

public class EpayResultCallback implements TaskCallback<AccountInfoResponse> {
    public final SignPayDispatchPresenter presenter;
    public final PayOrderIntent payIntent;

    public EpayResultCallback(SignPayDispatchPresenter presenter, PayOrderIntent payIntent) {
        this.presenter = presenter;
        this.payIntent = payIntent;
    }

    @Override
    public void onSuccess(AccountInfoResponse response) {
        if (response.isNativePay()) {
            new EpayPaymentHelper(presenter.activity, new EpayPaymentHelper.PaymentResultListener() {
                @Override
                public void onSuccess() {
                    // Native success is passed on as status 1, which handleResult shows as the
                    // success page.
                    presenter.handleResult(1);
                }

                @Override
                public void onFailure() {
                    // Status 0 falls into handleResult's default branch, so a native failure
                    // closes the flow without a page. The onError path below sends 2, which shows
                    // the failure page instead.
                    presenter.handleResult(0);
                }
            }).startPayment(response);

        } else {
            // The pay intent is launched with the response's payUrl set on it, so the Epay page
            // receives the URL through its launch data.
            ActivityLauncher.launch(presenter.activity, ActivityLauncher.ActivityTarget.EpayActivity,
                    payIntent.setPayUrl(response.payUrl), null, 4);
        }
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, String message) {
        presenter.handleResult(2);
    }
}
