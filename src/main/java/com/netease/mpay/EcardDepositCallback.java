/*
 * Turns the outcome of the e-card deposit task into a payment result page, which it opens through
 * the owning presenter. Errors are passed to the presenter's handleError. Only a logout there
 * opens a result page; every other case just shows the message as a toast.
 */
package com.netease.mpay;

import android.text.TextUtils;

import com.netease.mpay.intent.PaymentResultIntent;
import com.netease.mpay.intent.PrepayIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.EcardDepositResponse;

public class EcardDepositCallback implements TaskCallback<EcardDepositResponse> {

    public final EcardDepositActivity owner;

    public EcardDepositCallback(EcardDepositActivity presenter) {
        owner = presenter;
    }

    /**
     * The owner's intent is cast to PrepayIntent to seed the result, and the channel key is always
     * "ecard". A balance is passed only on success, and null in every other case.
     */
    public final void notifyResult(int resultCode, PaymentResult paymentResult, final String message, final Integer depositSuccessBalance) {
        owner.openPayResult(new PaymentResultIntent((PrepayIntent) owner.intent)
                .setResult(resultCode, paymentResult, message)
                .setChannelKey("ecard")
                .setDepositSuccessBalance(depositSuccessBalance)
        );
    }

    @Override
    public void onError(TaskCallback.ErrorCode error, final String message) {
        owner.handleError(error, message, false, new PayChannelPresenter.ErrorActions() {
            @Override
            public void onLogout() {
                // Logout opens the result page with code 3, while retry, cancel and other errors
                // leave the user on the deposit screen with a toast.
                notifyResult(3, PaymentResult.USER_LOGOUT, message, null);
            }

            @Override
            public void onRetry() {
                owner.toast(message);
            }

            @Override
            public void onCancel() {
                owner.toast(message);
            }

            @Override
            public void onOtherError() {
                owner.toast(message);
            }
        });
    }

    @Override
    public void onSuccess(EcardDepositResponse response) {
        // Success needs all four checks to pass. For example, a success response with balance 0
        // and a non-empty transactionId gives code 0 with balance 0. The same response with
        // balance -1, or with an empty transactionId, gives code 1 with PAY_CHANNEL_ERROR.
        if (response != null && response.success && response.balance >= 0 && !TextUtils.isEmpty(response.transactionId)) {
            notifyResult(0, PaymentResult.SUCCESS, null, response.balance);
        } else {
            notifyResult(1, PaymentResult.PAY_CHANNEL_ERROR, null, null);
        }
    }
}
